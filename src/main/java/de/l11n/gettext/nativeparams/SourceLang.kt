/*
 * Maps each source language that xgettext can parse to the argument that forces it, so a config
 * picks a constant instead of spelling the flag by hand. Each cmdString is the whole argument,
 * option name and value together, ready to be added to the command as one list element.
 */
package de.l11n.gettext.nativeparams

/**
 * The languages that xgettext recognises; with [RECOGNIZE], it guesses them from the file endings.
 */
enum class SourceLang(val cmdString: String) {
    /**
     * RECOGNIZE is the default language in XGettextConfigDefaults, so configs that set none leave
     * the choice to xgettext.
     */
    RECOGNIZE(""),
    C("--language=C"),
    CPP("--language=C++"),
    OBJECTIVE_C("--language=ObjectiveC"),
    PO("--language=PO"),
    SHELL("--language=Shell"),
    PYTHON("--language=Python"),
    LISP("--language=Lisp"),
    EMACS_LISP("--language=EmacsLisp"),
    LIBREP("--language=librep"),
    SCHEME("--language=Scheme"),
    SMALLTALK("--language=Smalltalk"),
    JAVA("--language=Java"),
    JAVA_PROPERTIES("--language=JavaProperties"),
    C_SHARP("--language=C#"),
    AWK("--language=awk"),
    YCP("--language=YCP"),
    TCL("--language=Tcl"),
    PERL("--language=Perl"),
    PHP("--language=PHP"),
    RUBY("--language=Ruby"),
    GCC_SOURCE("--language=GCC-source"),
    NX_STRING_TABLE("--language=NXStringTable"),
    RST("--language=RST"),
    RSJ("--language=RSJ"),
    GLADE("--language=Glade"),
    LUA("--language=Lua"),
    JAVA_SCRIPT("--language=JavaScript"),
    VALA("--language=Vala"),
    DESKTOP("--language=Desktop"),
}
