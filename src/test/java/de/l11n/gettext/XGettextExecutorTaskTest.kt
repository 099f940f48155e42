/*
 * Tests, across three builds, how the POT file that two tasks share is joined, cleaned of stale
 * locations and deleted beforehand.
 */
package de.l11n.gettext

import de.l11n.gettext.plugin.configs.XGettextConfig
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File

class XGettextExecutorTaskTest {

    @TempDir
    lateinit var dir: File

    /**
     * Two tasks, xgettextMain and xgettextOther, write messages.pot in each build.
     */
    @Test
    fun `joined, cleaned and deleted POT files across builds`() {
        val main = write(File(dir, "src/main/a.c"), "gettext(\"old\");\n")
        write(File(dir, "src/other/b.c"), "gettext(\"other\");\n")
        val pot = File(dir, "localization/messages.pot")
        val joinExisting = XGettextConfig(joinExisting = true)

        // joinExisting makes both tasks add to the same messages.pot, so the second does not
        // overwrite the first.
        runTasks(gettextProject(dir) { xGettextConfig.set(joinExisting) })
        assertTrue(pot.readText().contains("#: src/main/a.c:1\nmsgid \"old\""))

        main.writeText("gettext(\"new\");\n")
        runTasks(gettextProject(dir) {
            xGettextConfig.set(joinExisting)
            cleanFileLocations.set(true)
        })
        val cleaned = pot.readText()
        // With cleanFileLocations, the stale entry survives but loses its location comment, so a
        // blank line directly precedes its msgid.
        assertTrue(cleaned.contains("\n\nmsgid \"old\""), cleaned)
        assertTrue(cleaned.contains("#: src/main/a.c:1\nmsgid \"new\""), cleaned)
        assertTrue(cleaned.contains("#: src/other/b.c:1\nmsgid \"other\""), cleaned)

        // Each gettextProject applies the plugin anew, which empties the shared sets, so this
        // build deletes the file again.
        runTasks(gettextProject(dir) {
            xGettextConfig.set(joinExisting)
            deletePotFilesBeforeTaskExecution.set(true)
        })
        val deleted = pot.readText()
        // Deleting before the first task drops the stale string, and the second task then joins
        // onto the fresh file, keeping both current strings.
        assertFalse(deleted.contains("msgid \"old\""), deleted)
        assertTrue(deleted.contains("msgid \"new\"") && deleted.contains("msgid \"other\""), deleted)
    }
}
