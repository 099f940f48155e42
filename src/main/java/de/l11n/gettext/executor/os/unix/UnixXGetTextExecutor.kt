/*
 * Locates xgettext on Unix, trying the configured provider, then the binaries path, then /usr/bin.
 */
package de.l11n.gettext.executor.os.unix

import de.l11n.gettext.executor.XGetTextExecutor
import de.l11n.gettext.plugin.XGettextExtension
import java.nio.file.Path

class UnixXGetTextExecutor(extension: XGettextExtension) : UnixExecutor(extension), XGetTextExecutor {

    override fun getExePath(): Path = resolvePath("xgettext")

}
