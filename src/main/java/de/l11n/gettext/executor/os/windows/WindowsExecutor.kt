package de.l11n.gettext.executor.os.windows

import de.l11n.gettext.exceptions.MissingBinaryGettextException
import de.l11n.gettext.executor.os.OsSpecificExecutor
import de.l11n.gettext.plugin.XGettextExtension
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import org.apache.tools.ant.taskdefs.condition.Os

sealed class WindowsExecutor(extension: XGettextExtension) : OsSpecificExecutor(extension) {

    /**
     * Same guard as the Unix executor: construction throws IllegalArgumentException on any
     * non-Windows family.
     */
    init {
        require(Os.isFamily(Os.FAMILY_WINDOWS)) { "Don't use windows provider on not windows systems" }
    }

    /**
     * TODO make more dynamic.
     * It is assumed you installed git from [https://git-scm.com/downloads]() with default settings,
     * so the binaries are in `C:\\Program Files\\Git\\usr\\bin` or `C:\\Program Files (x86)\\Git\\usr\\bin`.
     */
    final override fun resolvePathSpecific(fileName: String): Path =
        Paths.get("C:\\Program Files\\Git\\usr\\bin").resolve(fileName).let { primaryPath ->
            if (Files.exists(primaryPath)) {
                // Program Files wins over Program Files (x86) when both contain the binary.
                return@resolvePathSpecific primaryPath
            }

            // MissingBinaryGettextException is thrown only when neither directory holds the file.
            return@let Paths.get("C:\\Program Files (x86)\\Git\\usr\\bin").resolve(fileName).let { secondPath ->
                if (Files.exists(secondPath)) secondPath else throw MissingBinaryGettextException(fileName)
            }
        }

    /**
     * Windows binaries carry the .exe suffix.
     */
    override fun getExecutableFileEnding(): String = ".exe"

}
