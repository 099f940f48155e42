package de.l11n.gettext.executor.os.unix

import de.l11n.gettext.exceptions.MissingBinaryGettextException
import de.l11n.gettext.executor.os.OsSpecificExecutor
import de.l11n.gettext.plugin.XGettextExtension
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import org.apache.tools.ant.taskdefs.condition.Os

/**
 * This class is designed to work on linux and macOS systems.
 *
 * It is assumed to find the gettext binaries in /usr/bin.
 * if the binaries are not found, a [MissingBinaryGettextException] is thrown.
 */
sealed class UnixExecutor(extension: XGettextExtension) : OsSpecificExecutor(extension) {

    /**
     * Checked on construction, so a Unix executor can never exist on another OS family; require
     * throws IllegalArgumentException.
     */
    init {
        require(Os.isFamily(Os.FAMILY_UNIX)) { "Don't use unix provider on non unix system" }
    }

    /**
     * get the path from /usr/bin
     */
    final override fun resolvePathSpecific(fileName: String): Path =
        Paths.get("/usr/bin").resolve(fileName).let {
            // This is the last fallback, so a missing binary fails here instead of yielding a
            // nonexistent path.
            if (!Files.exists(it)) {
                throw MissingBinaryGettextException(fileName)
            }

            return@resolvePathSpecific it
        }
}
