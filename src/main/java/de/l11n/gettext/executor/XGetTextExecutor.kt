/*
 * Builds the xgettext command lines for one source configuration. getFilesFromSourceConfig gathers
 * the input files, and getCmdParameters splits them into chunks. For each chunk it appends the
 * executable path, the file paths and then every option through the add helpers, in a fixed order,
 * onto one shared mutable list. Each finished list is wrapped in a ProcessBuilder and a
 * ProcessInfo whose start callback may add --join-existing, depending on whether the POT output
 * file already exists at that moment.
 */
package de.l11n.gettext.executor

import de.l11n.gettext.extensions.addFromProviderIfConditionMet
import de.l11n.gettext.extensions.addIfConditionMet
import de.l11n.gettext.extensions.addResultIfParamNotNull
import de.l11n.gettext.helper.ProcessInfo
import de.l11n.gettext.nativeparams.Sorting
import de.l11n.gettext.nativeparams.SourceLang
import de.l11n.gettext.plugin.SourceConfig

import java.io.File
import java.io.IOException
import java.nio.file.Files

interface XGetTextExecutor : Executor {

    /**
     * Walks each source directory bottom-up, so files in subdirectories come before the files of
     * their parent, and keeps only readable regular files. A file reachable from two listed
     * directories appears twice. Ignored files match by name alone, so a name listed there is
     * dropped in every directory. The extension test uses the text after the last dot (Main.kt
     * gives kt), and an empty extension set keeps every file.
     */
    fun getFilesFromSourceConfig(sourceConfig: SourceConfig): List<File> =
            sourceConfig
                .srcDirs
                .map { it.toFile() }
                .flatMap { dir ->
                    dir.walkBottomUp().toList()
                }
                .filter { file ->
                    file.isFile
                }
                .filter { file ->
                    file.canRead()
                }
                .filter { file ->
                    sourceConfig.xGettextConfig.ignoredFiles
                        .map { it.name }
                        .none { it == file.name }
                }
                .filter { file ->
                    sourceConfig.xGettextConfig.fileExtensions.isEmpty() || sourceConfig.xGettextConfig.fileExtensions
                        .contains(file.extension)
                }




    /**
     * Returns one ProcessInfo per non-empty chunk of files. If no files are found and
     * failIfNoFilesFound is off, the result is an empty list and nothing runs.
     */
    override fun getCmdParameters(sourceConfig: SourceConfig): List<ProcessInfo> {
        val chunkSize = sourceConfig.xGettextConfig.chunkFilesForCommandToMaxNumber

        val allFiles = getFilesFromSourceConfig(sourceConfig)

        if (allFiles.isEmpty() && sourceConfig.xGettextConfig.failIfNoFilesFound) {
            throw IOException("no files were found in the specified directories")
        }

        // A positive chunk size splits, for example, 250 files with size 100 into 100, 100 and 50,
        // giving three commands. Zero or a negative size gives one command with all the files.
        val filesList =
            if (chunkSize > 0) {
                allFiles.chunked(chunkSize)
            }
            else {
                listOf(allFiles)
            }

        return filesList
            .filter    {
                it.isNotEmpty()
            }
            .map { files ->
                // build cmd

                val parameters: MutableList<String> = mutableListOf()

                // The executable must be the first element, since ProcessBuilder runs the first
                // entry of its command list.
                parameters.add(getExePath().toAbsolutePath().toString())

                // The file paths come directly after the executable, and all options follow them.
                addInputInfo(sourceConfig, parameters, files)

                addCommentInfo(sourceConfig, parameters)

                addExtractionInfo(sourceConfig, parameters)

                parameters.addIfConditionMet("--trigraphs", sourceConfig.xGettextConfig.underStandAnsiTrigraphs)

                parameters.addResultIfParamNotNull(sourceConfig.xGettextConfig.itsFile) {
                    "--its=${it.absolutePath}"
                }

                parameters.addIfConditionMet("--debug", sourceConfig.xGettextConfig.debug)

                addColorInfo(sourceConfig, parameters)

                addRecognizeInfo(sourceConfig, parameters)

                addOutputInfo(sourceConfig, parameters)

                addWrappingInfo(sourceConfig, parameters)

                addSorting(sourceConfig, parameters)

                parameters.addIfConditionMet("--omit-header", sourceConfig.xGettextConfig.omitHeader)

                addMetaInfo(sourceConfig, parameters)

                addPrefixSuffixInfo(sourceConfig, parameters)

                // show some additional info on the console
                parameters.addIfConditionMet("--verbose", sourceConfig.verbose)

                // drop blank parameters
                parameters.filter { s -> s.isNotBlank() }
            }
            .map {
                // Each filtered parameter list becomes the full command of one process.
                ProcessBuilder(it)
            }
            .mapIndexed { index, processBuilder ->
                // The file check happens as each process starts, so every chunk after the first
                // joins what the chunks before it wrote.
                ProcessInfo(processBuilder) {
                    // The flag goes at the end of the command when the callback runs. With
                    // joinExisting off and no POT file at first, chunk 0 gets no flag. Chunk 1
                    // gets it only if chunk 0 has already written the output file.
                    it.command().addIfConditionMet("--join-existing",
                                                   (sourceConfig.xGettextConfig.joinExisting || index > 0) &&
                                                           Files.exists(sourceConfig.compilePotFilePath()))
                }
            }
    }

    /**
     * Adds the file paths, the source encoding and, when not RECOGNIZE, the language option.
     */
    fun addInputInfo(sourceConfig: SourceConfig, parameters: MutableList<String>, files: List<File>) {
        // remove the root project path when relative paths are requested
        if (sourceConfig.xGettextConfig.useRelativePathsInComment) {
            val paths = files.map { it.path }

            // Every occurrence of the root project directory is removed. With root /work/app,
            // /work/app/src/a.kt becomes /src/a.kt and then src/a.kt after trimming. Files outside
            // the root stay absolute.
            val replaced = paths.map { it.replace(sourceConfig.project.rootProject.projectDir.toPath().toString(), "") }

            // if path begins with '/' or '\', remove, or else path would stay absolute
            val trimmedSlash = replaced.map {
                if (it.startsWith("/")) it.trimStart('/') else it
            }

            val trimmedBackslash = trimmedSlash.map {
                if (it.startsWith("\\")) it.trimStart('\\') else it
            }

            parameters.addAll(trimmedBackslash)
        }
        else {
            parameters.addAll(files.map { it.path })
        }

        // The encoding name is lowercased and underscores become dashes, so UTF_8 or UTF-8 both
        // give --from-code=utf-8.
        parameters.add("--from-code=${sourceConfig.xGettextConfig.fileEncoding.name()
            .lowercase()
            .replace("_", "-")}")

        if (sourceConfig.xGettextConfig.lang != SourceLang.RECOGNIZE)
            parameters.add(sourceConfig.xGettextConfig.lang.cmdString)
    }

    /**
     * A comment tag takes precedence. Without one, a bare --add-comments is added only when
     * extractAllComments is set.
     */
    fun addCommentInfo(sourceConfig: SourceConfig, parameters: MutableList<String>) {
        val tag = sourceConfig.xGettextConfig.commentTag

        if (tag != null) {
            parameters.add("--add-comments=$tag")
        }
        else {
            parameters.addIfConditionMet("--add-comments", sourceConfig.xGettextConfig.extractAllComments)
        }
    }

    /**
     * Always adds the check and sentence-end options, since blank ones are dropped later, plus
     * exactly one of --escape or --no-escape.
     */
    fun addExtractionInfo(sourceConfig: SourceConfig, parameters: MutableList<String>) {
        parameters.add(sourceConfig.xGettextConfig.checkType.cmdString)

        parameters.add(sourceConfig.xGettextConfig.sentenceEndType.cmdString)

        parameters.addIfConditionMet("--extract-all", sourceConfig.xGettextConfig.extractAllStrings)

        sourceConfig.xGettextConfig.extraKeyWords.forEach {
            parameters.add("--keyword=$it")
        }

        // A bare --keyword, with no keyword name, is the form used to turn off the default
        // keywords.
        parameters.addIfConditionMet("--keyword", sourceConfig.xGettextConfig.doNotUseDefaultKeyWords)

        sourceConfig.xGettextConfig.additionalFlags.forEach {
            // Each triple becomes one flag, for example (printf, 1, c-format) gives
            // --flag=printf:1:c-format.
            parameters.add("--flag=${it.first}:${it.second}:${it.third}")
        }

        if (sourceConfig.xGettextMsgInitMsgMergeSharedConfig.useCEscape)
            parameters.add("--escape")
        else
            parameters.add("--no-escape")
    }

    /**
     * The color option is always added. A style file is added, as an absolute path, only when one
     * is configured.
     */
    fun addColorInfo(sourceConfig: SourceConfig, parameters: MutableList<String>) {
        parameters.add(sourceConfig.xGettextMsgInitMsgMergeSharedConfig.color.cmdString)

        parameters.addResultIfParamNotNull(sourceConfig.xGettextMsgInitMsgMergeSharedConfig.colorStyle) {
            "--style=${it.absolutePath}"
        }
    }

    fun addRecognizeInfo(sourceConfig: SourceConfig, parameters: MutableList<String>) {
        parameters.addIfConditionMet("--qt", sourceConfig.xGettextConfig.recognizeQt)
        parameters.addIfConditionMet("--kde", sourceConfig.xGettextConfig.recognizeKde)
        parameters.addIfConditionMet("--boost", sourceConfig.xGettextConfig.recognizeBoost)
    }

    fun addOutputInfo(sourceConfig: SourceConfig, parameters: MutableList<String>) {
        parameters.add("--default-domain=${sourceConfig.xGettextConfig.defaultDomain}")

        // This is the same path that the join check at process start looks for, so consecutive
        // chunks write to and join one POT file.
        val outputFile = sourceConfig.compilePotFilePath()
        parameters.add("--output=$outputFile")

        parameters.addIfConditionMet("--force-po", sourceConfig.xGettextMsgInitMsgMergeSharedConfig.forcePo)
        parameters.addIfConditionMet("--indent", sourceConfig.xGettextMsgInitMsgMergeSharedConfig.indent)

        // Exactly one of --add-location or --no-location is always present.
        if (sourceConfig.xGettextMsgInitMsgMergeSharedConfig.addLocation)
            parameters.add("--add-location")
        else
            parameters.add("--no-location")

        parameters.addIfConditionMet("--strict", sourceConfig.xGettextMsgInitMsgMergeSharedConfig.strict)



        parameters.addIfConditionMet("--properties-output", sourceConfig.xGettextMsgInitMsgMergeSharedConfig.propertiesOutput)

        parameters.addIfConditionMet("--stringtable-output", sourceConfig.xGettextMsgInitMsgMergeSharedConfig.stringTableOutput)

        parameters.addIfConditionMet("--itstool", sourceConfig.xGettextConfig.itsTool)
    }

    fun addWrappingInfo(sourceConfig: SourceConfig, parameters: MutableList<String>) {
        // The width is added only when its integer value is above zero, so a width of 0 adds
        // nothing.
        parameters.addFromProviderIfConditionMet(sourceConfig.xGettextMsgInitMsgMergeSharedConfig.width,
                                                 { "--width=$it" },
                                                 { it.toInt() > 0 })

        parameters.addIfConditionMet("--no-wrap", sourceConfig.xGettextMsgInitMsgMergeSharedConfig.noWrap)
    }

    fun addSorting(sourceConfig: SourceConfig, parameters: MutableList<String>) {
        // Any sorting value other than SORT or SORT_BY_FILE adds no sorting option.
        when (sourceConfig.xGettextMsgInitMsgMergeSharedConfig.sorting) {
            Sorting.SORT    -> parameters.add("--sort-output")
            Sorting.SORT_BY_FILE -> parameters.add("--sort-by-file")
            else                 -> {}
        }
    }

    /**
     * Each metadata option is added only when its provider yields a non-blank value. An empty
     * package name, for example, is left out entirely.
     */
    fun addMetaInfo(sourceConfig: SourceConfig, parameters: MutableList<String>) {
        parameters.addFromProviderIfConditionMet(sourceConfig.xGettextConfig.copyRightHolder,
                                                 { "--copyright-holder=$it" },
                                                 { it.isNotBlank() })

        parameters.addIfConditionMet("--foreign-user", sourceConfig.xGettextConfig.omitForeignUser)

        parameters.addFromProviderIfConditionMet(sourceConfig.xGettextConfig.packageName,
                                                 { "--package-name=$it" },
                                                 { it.isNotBlank() })

        parameters.addFromProviderIfConditionMet(sourceConfig.xGettextConfig.packageVersion,
                                                 { "--package-version=$it" },
                                                 { it.isNotBlank() })

        parameters.addFromProviderIfConditionMet(sourceConfig.xGettextConfig.msgIdBugsAddress,
                                                 { "--msgid-bugs-address=$it" },
                                                 { it.isNotBlank() })
    }

    fun addPrefixSuffixInfo(sourceConfig: SourceConfig, parameters: MutableList<String>) {
        parameters.addResultIfParamNotNull(sourceConfig.xGettextConfig.msgStringPrefix) {
            if (it.isBlank())
                "--msgstr-prefix"
            else
                "--msgstr-prefix=$it"
        }

        parameters.addResultIfParamNotNull(sourceConfig.xGettextConfig.msgStringSuffix) {
            if (it.isBlank())
                "--msgstr-suffix"
            else
                "--msgstr-suffix=$it"
        }
    }
}
