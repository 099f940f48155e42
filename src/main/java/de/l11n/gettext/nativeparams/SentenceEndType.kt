/*
 * Maps the two sentence-end styles to their --sentence-end option strings.
 */
package de.l11n.gettext.nativeparams

enum class SentenceEndType(val cmdString: String) {
    SINGLE_SPACE("--sentence-end=single-space"),
    DOUBLE_SPACE("--sentence-end=double-space"),
}
