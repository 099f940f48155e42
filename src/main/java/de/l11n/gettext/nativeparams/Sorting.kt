/*
 * Output order choices; unlike the other option enums, it carries no option string.
 */
package de.l11n.gettext.nativeparams

enum class Sorting {
    NONE,
    SORT,
    SORT_BY_FILE,
}
