package de.l11n.gettext.executor

import de.l11n.gettext.helper.ProcessInfo
import de.l11n.gettext.plugin.SourceConfig
import java.nio.file.Path

/**
 * Describes a gettext binary: where it is and which processes run it for a source config.
 */
interface Executor {

    fun getExePath(): Path

    fun getCmdParameters(sourceConfig: SourceConfig): List<ProcessInfo>

    /**
     * Binaries on Unix carry no suffix.
     */
    fun getExecutableFileEnding(): String = ""

}
