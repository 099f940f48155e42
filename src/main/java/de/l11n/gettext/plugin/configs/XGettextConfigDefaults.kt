/*
 * Holds the defaults of XGettextConfig's parameters as named constants that other code can refer
 * to.
 */
package de.l11n.gettext.plugin.configs

import de.l11n.gettext.nativeparams.CheckType
import de.l11n.gettext.nativeparams.SentenceEndType
import de.l11n.gettext.nativeparams.SourceLang
import java.io.File
import java.nio.charset.Charset

/**
 * Defaults of [XGettextConfig] that are not plain values.
 */
object XGettextConfigDefaults {
    val DEFAULT_IGNORED_FILES: List<File> = emptyList()
    // empty: every file ending is taken
    val DEFAULT_FILE_EXTENSIONS: List<String> = emptyList()
    val DEFAULT_LANG = SourceLang.RECOGNIZE
    /**
     * UTF-8 is assumed unless a config sets fileEncoding; the command test shows ISO-8859-1
     * becoming --from-code=iso-8859-1.
     */
    val DEFAULT_FILE_ENCODING: Charset = Charsets.UTF_8
    val DEFAULT_COMMENT_TAG: String? = null
    val DEFAULT_CHECK_TYPE = CheckType.NONE
    /**
     * Single space is the default, and the command test shows it is still emitted as
     * --sentence-end=single-space when no other value is set.
     */
    val DEFAULT_SENTENCE_END_TYPE = SentenceEndType.SINGLE_SPACE
    val DEFAULT_EXTRA_KEY_WORDS: List<String> = emptyList()
    val DEFAULT_ITS_FILE: File? = null
    val DEFAULT_MSG_STRING_PREFIX: String? = null
    val DEFAULT_MSG_STRING_SUFFIX: String? = null
}
