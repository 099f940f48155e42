/*
 * Maps each xgettext color mode to its --color option string.
 */
package de.l11n.gettext.nativeparams

enum class ColorType(val cmdString: String) {
    AUTO("--color=auto"),
    ALWAYS("--color=always"),
    NEVER("--color=never"),
    HTML("--color=html"),
}
