/*
 * End-to-end tests that run xgettext, as found by the default lookup, on small source trees and
 * then read the POT file it wrote.
 */
package de.l11n.gettext

import de.l11n.gettext.plugin.configs.XGettextConfig
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File

class GradleGettextPluginTest {

    @TempDir
    lateinit var dir: File

    @Test
    fun `xgettextMain writes the strings of src main with their locations`() {
        write(File(dir, "src/main/hello.c"), "int main() { gettext(\"one\"); gettext(\"two\"); }\n")
        write(File(dir, "src/main/Hello.java"), "class Hello { String s = gettext(\"java\"); }\n")
        write(File(dir, "src/test/T.java"), "class T { String s = gettext(\"test\"); }\n")

        val project = gettextProject(dir)
        // The test folder is filtered out of the default configs, so only main yields a task.
        assertEquals(listOf("xgettextMain"), xgettextTasks(project).map { it.name })
        runTasks(project)

        // With no domain configured, the file is messages.pot under the localization folder.
        val pot = File(dir, "localization/messages.pot").readText()
        // two entries in a row from one line keep their locations
        assertTrue(pot.contains("#: src/main/hello.c:1\nmsgid \"one\""), pot)
        assertTrue(pot.contains("#: src/main/hello.c:1\nmsgid \"two\""), pot)
        assertTrue(pot.contains("#: src/main/Hello.java:1\nmsgid \"java\""), pot)
        assertFalse(pot.contains("test"), pot)
    }

    @Test
    fun `a subproject inherits its parent's settings but writes into its own folder`() {
        val root = gettextProject(dir) { xGettextConfig.set(XGettextConfig(defaultDomain = "app")) }
        write(File(dir, "sub/src/main/a.c"), "gettext(\"sub\");\n")

        // The root is passed as parent, so the subproject inherits defaultDomain app, while its
        // srcDir and output folder resolve under sub.
        runTasks(gettextProject(File(dir, "sub"), root))

        // Locations are relative to the root project folder, where every process runs, hence the
        // sub/ prefix.
        assertTrue(File(dir, "sub/localization/app.pot").readText().contains("#: sub/src/main/a.c:1\nmsgid \"sub\""))
    }
}
