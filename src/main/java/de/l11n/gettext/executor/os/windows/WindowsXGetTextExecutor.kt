/*
 * Locates xgettext.exe on Windows via the configured provider, the binaries path, then both Git
 * folders, else throws MissingBinaryGettextException.
 */
package de.l11n.gettext.executor.os.windows

import de.l11n.gettext.executor.XGetTextExecutor
import de.l11n.gettext.plugin.XGettextExtension
import java.nio.file.Path

class WindowsXGetTextExecutor(extension: XGettextExtension) : WindowsExecutor(extension), XGetTextExecutor {

    override fun getExePath(): Path = resolvePath("xgettext.exe")

}
