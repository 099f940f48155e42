/*
 * Unchecked exception whose message names the gettext binary that was not found.
 */
package de.l11n.gettext.exceptions

class MissingBinaryGettextException(fileName: String) : RuntimeException("gettext binary \"$fileName\" was not found")
