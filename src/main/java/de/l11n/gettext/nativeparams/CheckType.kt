/*
 * Maps each xgettext --check variant to the option string passed on its command line.
 */
package de.l11n.gettext.nativeparams

enum class CheckType(val cmdString: String) {
    NONE(""),
    ELLIPSIS_UNICODE("--check=ellipsis-unicode"),
    SPACE_ELLIPSIS("--check=space-ellipsis"),
    QUOTE_UNICODE("--check=quote-unicode"),
    BULLET_UNICODE("--check=bullet-unicode"),
}
