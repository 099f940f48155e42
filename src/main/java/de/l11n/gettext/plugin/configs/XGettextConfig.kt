package de.l11n.gettext.plugin.configs

import de.l11n.gettext.nativeparams.CheckType
import de.l11n.gettext.nativeparams.SentenceEndType
import de.l11n.gettext.nativeparams.SourceLang
import java.io.File
import java.nio.charset.Charset

/**
 * XGettext configuration
 */
class XGettextConfig(

    val defaultDomain:  String = "messages",
    val ignoredFiles:   List<File> = XGettextConfigDefaults.DEFAULT_IGNORED_FILES,
    val fileExtensions:    List<String> = XGettextConfigDefaults.DEFAULT_FILE_EXTENSIONS,
    val lang: SourceLang = XGettextConfigDefaults.DEFAULT_LANG,
    val fileEncoding: Charset = XGettextConfigDefaults.DEFAULT_FILE_ENCODING,

    val joinExisting:       Boolean = false,

    val commentTag:              String? =       XGettextConfigDefaults.DEFAULT_COMMENT_TAG,
    val extractAllComments:     Boolean =       false,

    val checkType:               CheckType =     XGettextConfigDefaults.DEFAULT_CHECK_TYPE,

    val sentenceEndType:         SentenceEndType = XGettextConfigDefaults.DEFAULT_SENTENCE_END_TYPE,
    val extractAllStrings:       Boolean =       false,

    val extraKeyWords:           List<String> =  XGettextConfigDefaults.DEFAULT_EXTRA_KEY_WORDS,
    val doNotUseDefaultKeyWords: Boolean =       false,

    val additionalFlags:         List<Triple<String, Int, String>> =    emptyList(),

    val underStandAnsiTrigraphs:  Boolean =      false,

    val itsTool:                 Boolean =      false,
    val itsFile:                 File? =        XGettextConfigDefaults.DEFAULT_ITS_FILE,

    val recognizeQt:             Boolean =      false,
    val recognizeKde:            Boolean =      false,
    val recognizeBoost:          Boolean =      false,

    val debug:                   Boolean = false,

    val omitHeader:              Boolean = false,
    val copyRightHolder:         String = "Example Copy Right Holder",
    val omitForeignUser:         Boolean = false,
    val packageName:             String = "Default package name",
    val packageVersion:          String = "0.0.0.0",
    val msgIdBugsAddress:        String = "support@example.com",

    val msgStringPrefix: String? = XGettextConfigDefaults.DEFAULT_MSG_STRING_PREFIX,
    val msgStringSuffix: String? = XGettextConfigDefaults.DEFAULT_MSG_STRING_SUFFIX,

    val failIfNoFilesFound: Boolean = false,
    val useRelativePathsInComment: Boolean = true,
    val chunkFilesForCommandToMaxNumber: Int = 0
)
