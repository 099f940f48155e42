package de.l11n.gettext.executor.os

import de.l11n.gettext.executor.Executor
import de.l11n.gettext.plugin.XGettextExtension
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths

/**
 * This class describes a system specific executor
 */
abstract class OsSpecificExecutor(internal val extension: XGettextExtension) : Executor {

    /**
     * resolves the path to a binary from a given filename.
     * This method emits a [MissingBinaryGettextException], when the path cannot be found.
     */
    fun resolvePath(fileName: String): Path {
        // Lookup order is the binary provider, then the configured binaries path, then the OS
        // default; a candidate is returned only if the file exists there.
        extension.optionalGettextBinaryProvider.orNull?.let {
            it.basePath.resolve(fileName).let { path ->
                if (Files.exists(path)) return path
            }
        }

        // Reached when no provider is set or its base path lacks the file.
        extension.optionalGettextBinariesPath.orNull?.let {
            Paths.get(it).resolve(fileName).let { path ->
                if (Files.exists(path)) return path
            }
        }

        // The OS-specific lookup throws rather than return a missing path.
        return resolvePathSpecific(fileName)
    }

    /**
     * unix or windows specific
     */
    protected abstract fun resolvePathSpecific(fileName: String): Path

}
