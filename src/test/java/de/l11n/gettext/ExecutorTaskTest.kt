/*
 * Tests where the Unix xgettext executor finds its binary and how the task fails when a process
 * overruns its time-out or exits with an error, using small shell scripts named xgettext.
 */
package de.l11n.gettext

import de.l11n.gettext.exceptions.MissingBinaryGettextException
import de.l11n.gettext.executor.os.unix.UnixXGetTextExecutor
import de.l11n.gettext.plugin.XGettextExtension
import de.l11n.gettext.provider.DirectoryGettextBinaryProvider
import org.gradle.api.GradleException
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import java.nio.file.Paths
import java.util.concurrent.TimeUnit

class ExecutorTaskTest {

    @TempDir
    lateinit var dir: File

    @Test
    @Suppress("DEPRECATION")
    fun `xgettext is looked up in the provider, the binaries path, then usr bin`() {
        val provider = File(dir, "provider").apply { mkdirs() }
        val binaries = File(dir, "binaries")
        val project = gettextProject(dir) {
            optionalGettextBinaryProvider.set(DirectoryGettextBinaryProvider(provider.toPath()))
            optionalGettextBinariesPath.set(binaries.path)
        }
        val executor = UnixXGetTextExecutor(project.extensions.getByType(XGettextExtension::class.java))

        // Neither folder holds an xgettext yet, and binaries is not even created, so the lookup
        // ends at /usr/bin/xgettext.
        assertEquals(Paths.get("/usr/bin/xgettext"), executor.getExePath())
        val fromBinariesPath = fakeXGettext(binaries, "")
        // Once the binaries folder holds a script, it is chosen ahead of /usr/bin.
        assertEquals(fromBinariesPath.toPath(), executor.getExePath())
        val fromProvider = fakeXGettext(provider, "")
        // A script in the provider folder then takes precedence over the binaries path.
        assertEquals(fromProvider.toPath(), executor.getExePath())

        // resolvePath throws for a name that no location holds, and the message carries that name.
        val missing = assertThrows(MissingBinaryGettextException::class.java) { executor.resolvePath("no-such-binary") }
        assertTrue(missing.message!!.contains("no-such-binary"))
    }

    @Test
    fun `a process that overruns the time-out or exits non-zero fails the task`() {
        // Gives the main source set one file to pass to the binary.
        write(File(dir, "src/main/a.c"), "")
        val provider = File(dir, "provider")
        val project = gettextProject(dir) {
            optionalGettextBinaryProvider.set(DirectoryGettextBinaryProvider(provider.toPath()))
            // A one-second limit, so the five-second sleep below exceeds it.
            taskTimeOutDuration.set(1)
            taskTimeOutUnit.set(TimeUnit.SECONDS)
        }

        fakeXGettext(provider, "sleep 5")
        val overrun = assertThrows(GradleException::class.java) { runTasks(project) }
        // The unit name is lower-cased into the message, giving "seconds".
        assertTrue(overrun.message!!.contains("did not end within 1 seconds"), overrun.message)

        fakeXGettext(provider, "echo cannot read input; exit 1")
        val failed = assertThrows(GradleException::class.java) { runTasks(project) }
        // The script's echo follows the exit code in the message because stderr and stdout go to
        // one file that is read back after the process ends.
        assertTrue(failed.message!!.contains("exit code 1:\ncannot read input"), failed.message)
    }
}
