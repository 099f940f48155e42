/*
 * Tests how the Unix xgettext executor builds its command from a config, and how the task handles
 * several chunks, an empty source set and absolute locations. Another test shows that a location
 * comment repeated within one entry is dropped from the written POT file.
 */
package de.l11n.gettext

import de.l11n.gettext.executor.os.unix.UnixXGetTextExecutor
import de.l11n.gettext.nativeparams.CheckType
import de.l11n.gettext.nativeparams.Sorting
import de.l11n.gettext.nativeparams.SourceLang
import de.l11n.gettext.plugin.SourceConfig
import de.l11n.gettext.plugin.configs.XGettextConfig
import de.l11n.gettext.plugin.configs.XGettextMsgInitMsgMergeSharedConfig
import de.l11n.gettext.provider.DirectoryGettextBinaryProvider
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import java.io.IOException

class XGetTextExecutorTest {

    @TempDir
    lateinit var dir: File

    @Test
    fun `a rich config reaches the command`() {
        write(File(dir, "src/main/a.c"), "")
        // skip.c is listed in ignoredFiles and b.txt lacks the c extension, so only a.c appears
        // among the arguments.
        write(File(dir, "src/main/skip.c"), "")
        write(File(dir, "src/main/b.txt"), "")
        val project = gettextProject(dir) {
            xGettextConfig.set(XGettextConfig(
                defaultDomain = "app", ignoredFiles = listOf(File("skip.c")), fileExtensions = listOf("c"),
                lang = SourceLang.C, fileEncoding = Charsets.ISO_8859_1, commentTag = "TRANSLATORS",
                checkType = CheckType.SPACE_ELLIPSIS, extraKeyWords = listOf("_"), doNotUseDefaultKeyWords = true,
                additionalFlags = listOf(Triple("_", 1, "c-format")), copyRightHolder = "", packageName = "pkg",
                packageVersion = "1.0", msgIdBugsAddress = "bugs@example.com", msgStringPrefix = "",
                msgStringSuffix = "END"))
            xGettextMsgInitMsgMergeSharedConfig.set(XGettextMsgInitMsgMergeSharedConfig(
                addLocation = false, useCEscape = true, width = 60, noWrap = true, sorting = Sorting.SORT_BY_FILE))
        }
        // The config is read back from the registered task, so it carries the project's extension
        // and every setting made above.
        val config = xgettextTasks(project).single().sourceConfigProperty.get()

        val command = UnixXGetTextExecutor(config.extension).getCmdParameters(config).single().processBuilder.command()

        // doNotUseDefaultKeyWords gives the bare --keyword after the extra keywords, the Triple
        // becomes --flag=_:1:c-format, useCEscape becomes --escape and addLocation false becomes
        // --no-location; the output path is canonical and named after the domain.
        assertEquals(listOf("/usr/bin/xgettext", "src/main/a.c", "--from-code=iso-8859-1", "--language=C",
                            "--add-comments=TRANSLATORS", "--check=space-ellipsis", "--sentence-end=single-space",
                            "--keyword=_", "--keyword", "--flag=_:1:c-format", "--escape", "--color=auto",
                            "--default-domain=app", "--output=${dir.canonicalPath}/localization/app.pot",
                            "--no-location", "--width=60", "--no-wrap", "--sort-by-file", "--package-name=pkg",
                            "--package-version=1.0", "--msgid-bugs-address=bugs@example.com", "--msgstr-prefix",
                            "--msgstr-suffix=END"), command)
    }

    @Test
    fun `every chunk's strings end up in the POT file, also after a chunk without strings`() {
        write(File(dir, "src/a/empty.c"), "int x;\n")
        write(File(dir, "src/b/b1.c"), "gettext(\"b1\");\n")
        write(File(dir, "src/b/b2.c"), "gettext(\"b2\");\n")
        val project = gettextProject(dir) { project ->
            generateDefaultSourceConfigs.set(false)
            // A chunk size of 1 gives one xgettext run per file, so a run over empty.c alone still
            // must not keep b1 and b2 out of the POT file.
            xGettextConfig.set(XGettextConfig(chunkFilesForCommandToMaxNumber = 1))
            // Default configs are off, so this single config spanning two folders is the only
            // task.
            sourceConfigs.add(SourceConfig("all", project, listOf(File(dir, "src/a").toPath(), File(dir, "src/b").toPath())))
        }

        runTasks(project)

        val pot = File(dir, "localization/messages.pot").readText()
        assertTrue(pot.contains("msgid \"b1\"") && pot.contains("msgid \"b2\""), pot)
    }

    @Test
    fun `no files fail the task only with failIfNoFilesFound`() {
        File(dir, "src/main").mkdirs()

        // With no files found and the default config, the task ends without writing a POT file.
        runTasks(gettextProject(dir))
        assertFalse(File(dir, "localization/messages.pot").exists())

        val failing = gettextProject(dir) { xGettextConfig.set(XGettextConfig(failIfNoFilesFound = true)) }
        // With failIfNoFilesFound, the thrown exception's cause must be an IOException.
        assertInstanceOf(IOException::class.java, assertThrows(Exception::class.java) { runTasks(failing) }.cause)
    }

    @Test
    fun `locations are full paths without useRelativePathsInComment`() {
        val file = write(File(dir, "src/main/a.c"), "gettext(\"a\");\n")

        runTasks(gettextProject(dir) { xGettextConfig.set(XGettextConfig(useRelativePathsInComment = false)) })

        // Without relative paths, the location is the file path as the test built it, which is
        // absolute because the temporary folder is.
        assertTrue(File(dir, "localization/messages.pot").readText().contains("#: ${file.path}:1\n"))
    }

    @Test
    fun `a location line repeated inside one entry is dropped`() {
        write(File(dir, "src/main/a.c"), "")
        val binaries = File(dir, "bin")
        // The script takes the path from its --output= argument and writes a POT in which the
        // first entry has the a.c:1 location twice.
        fakeXGettext(binaries, """
            for a; do case ${'$'}a in --output=*) out=${'$'}{a#--output=};; esac; done
            printf '#: a.c:1\n#: a.c:1\nmsgid "x"\n\n#: a.c:1\nmsgid "y"\n' > "${'$'}out"
        """.trimIndent())

        runTasks(gettextProject(dir) { optionalGettextBinaryProvider.set(DirectoryGettextBinaryProvider(binaries.toPath())) })

        // Only the repeat inside the first entry is removed; the same location in the second entry
        // stays, and the file ends without the script's trailing newline.
        assertEquals("#: a.c:1\nmsgid \"x\"\n\n#: a.c:1\nmsgid \"y\"", File(dir, "localization/messages.pot").readText())
    }
}
