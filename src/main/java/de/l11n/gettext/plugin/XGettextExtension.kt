/*
 * Declares the Gradle extension through which a build script configures a gettext workflow: source
 * directory, output locations for POT/PO and compiled files, languages, per-tool settings,
 * timeouts and where the gettext binaries come from. Every setting is a lazy Gradle Property,
 * ListProperty or DirectoryProperty. Being ExtensionAware, further extensions can be attached to
 * it. The companion object holds the default values.
 */
package de.l11n.gettext.plugin

import de.l11n.gettext.plugin.configs.MsgFmtConfig
import de.l11n.gettext.plugin.configs.MsgInitMsgMergeConfig
import de.l11n.gettext.plugin.configs.XGettextConfig
import de.l11n.gettext.plugin.configs.XGettextMsgInitMsgMergeSharedConfig
import de.l11n.gettext.provider.GettextBinaryProvider
import org.gradle.api.file.DirectoryProperty
import org.gradle.api.plugins.ExtensionAware
import org.gradle.api.provider.ListProperty
import org.gradle.api.provider.Property
import java.util.concurrent.TimeUnit

interface XGettextExtension : ExtensionAware {

    val srcDir: DirectoryProperty

    val baseOutputDirForPotAndPoFiles: DirectoryProperty

    /**
     * A path pattern with placeholders; the default is "<LANG>/<DOMAIN_NAME>".
     */
    val patternPoFilePaths: Property<String>

    val outputDirCompiledGettextFiles: DirectoryProperty

    val translatableLanguages: ListProperty<String>

    val criticalLanguages: ListProperty<String>

    val xGettextConfig: Property<XGettextConfig>

    val xGettextMsgInitMsgMergeSharedConfig: Property<XGettextMsgInitMsgMergeSharedConfig>

    val msgInitMsgMergeConfig: Property<MsgInitMsgMergeConfig>

    val msgFmtConfig: Property<MsgFmtConfig>

    val deletePotFilesBeforeTaskExecution: Property<Boolean>

    val cleanFileLocations: Property<Boolean>

    val verbose: Property<Boolean>

    val sourceConfigs: ListProperty<SourceConfig>

    /**
     * Read together with taskTimeOutUnit; the defaults give 5 MINUTES.
     */
    val taskTimeOutDuration: Property<Long>

    val taskTimeOutUnit: Property<TimeUnit>

    @Deprecated(
        message = "Deprecated please use new BinaryProvider",
        replaceWith = ReplaceWith("optionalGettextBinaryProvider.set(DirectoryGettextBinaryProvider(path))", "de.l11n.gettext.provider.DirectoryGettextBinaryProvider"),
    )
    /**
     * Replaced by optionalGettextBinaryProvider; the deprecation's ReplaceWith wraps this path in
     * a DirectoryGettextBinaryProvider.
     */
    val optionalGettextBinariesPath: Property<String>

    val optionalGettextBinaryProvider: Property<GettextBinaryProvider>

    val optionalJdkJavaHomePath: Property<String>

    val generateDefaultSourceConfigs: Property<Boolean>

    val inheritSettingsToSubProjects: Property<Boolean>

    val sourceSetFilter: ListProperty<String>

    val addDependencyForMsgFmtTasksToAssembleTasks: Property<Boolean>

    /**
     * Lists and the TimeUnit are internal vals rather than const, since Kotlin const allows only
     * primitives and String.
     */
    companion object {
        const val DEFAULT_LOCALIZATION_BASE_PATH = "localization"
        const val DEFAULT_PATH_PATTERN_PO_FILES = "<LANG>/<DOMAIN_NAME>"
        internal val DEFAULT_TRANSLATABLE_LANGUAGES = listOf("en_US")
        const val DEFAULT_VERBOSE = false
        const val DEFAULT_TASK_TIMEOUT_DURATION = 5L
        internal val DEFAULT_TASK_TIMEOUT_UNIT = TimeUnit.MINUTES
        const val DEFAULT_GENERATE_DEFAULT_SOURCE_CONFIGS = true
        const val DEFAULT_INHERIT_SETTINGS_TO_SUB_PROJECTS = true
        const val DEFAULT_ADD_DEPENDENCY_FOR_MSG_FMT_TASKS_TO_ASSEMBLE_TASKS = true
        internal val DEFAULT_SOURCE_SET_FILTER = listOf("test")
        const val DEFAULT_DELETE_POT_FILES_BEFORE_TASK_EXECUTION = false
        const val DEFAULT_CLEAN_FILE_LOCATIONS = false
    }
}
