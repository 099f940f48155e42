package de.l11n.gettext.plugin

import de.l11n.gettext.plugin.configs.XGettextConfig
import de.l11n.gettext.plugin.configs.XGettextMsgInitMsgMergeSharedConfig
import org.gradle.api.Project
import java.nio.file.Path

/**
 * The source folders of one task, named [name], and the settings it runs with; unless given, the
 * settings are the extension's.
 */
class SourceConfig(
    val name: String,
    val project: Project,
    val srcDirs: List<Path>,
    val extension: XGettextExtension = project.extensions.getByType(XGettextExtension::class.java),
    val xGettextConfig: XGettextConfig = extension.xGettextConfig.get(),
    val xGettextMsgInitMsgMergeSharedConfig: XGettextMsgInitMsgMergeSharedConfig =
        extension.xGettextMsgInitMsgMergeSharedConfig.get(),
    val verbose: Boolean = extension.verbose.get(),
) {

    /**
     * One POT file per domain, so configs of the same domain write the same file.
     */
    fun compilePotFilePath(): Path =
        extension.baseOutputDirForPotAndPoFiles.get().asFile.toPath().resolve("${xGettextConfig.defaultDomain}.pot")
}
