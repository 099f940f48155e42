/*
 * Gradle plugin that creates the gettext extension and gives each of its properties a convention,
 * taken from the parent project when inheritance is on and from the defaults otherwise. After the
 * build script has been evaluated, it registers one xgettext task per source config. Those configs
 * are the explicit ones plus, when enabled, one per folder under srcDir. The companion sets record
 * which POT files were already cleaned or deleted during a build. They are shared by every task,
 * and each apply call empties them.
 */
package de.l11n.gettext.plugin

import de.l11n.gettext.plugin.XGettextExtension.Companion.DEFAULT_ADD_DEPENDENCY_FOR_MSG_FMT_TASKS_TO_ASSEMBLE_TASKS
import de.l11n.gettext.plugin.XGettextExtension.Companion.DEFAULT_CLEAN_FILE_LOCATIONS
import de.l11n.gettext.plugin.XGettextExtension.Companion.DEFAULT_DELETE_POT_FILES_BEFORE_TASK_EXECUTION
import de.l11n.gettext.plugin.XGettextExtension.Companion.DEFAULT_GENERATE_DEFAULT_SOURCE_CONFIGS
import de.l11n.gettext.plugin.XGettextExtension.Companion.DEFAULT_INHERIT_SETTINGS_TO_SUB_PROJECTS
import de.l11n.gettext.plugin.XGettextExtension.Companion.DEFAULT_LOCALIZATION_BASE_PATH
import de.l11n.gettext.plugin.XGettextExtension.Companion.DEFAULT_PATH_PATTERN_PO_FILES
import de.l11n.gettext.plugin.XGettextExtension.Companion.DEFAULT_SOURCE_SET_FILTER
import de.l11n.gettext.plugin.XGettextExtension.Companion.DEFAULT_TASK_TIMEOUT_DURATION
import de.l11n.gettext.plugin.XGettextExtension.Companion.DEFAULT_TASK_TIMEOUT_UNIT
import de.l11n.gettext.plugin.XGettextExtension.Companion.DEFAULT_TRANSLATABLE_LANGUAGES
import de.l11n.gettext.plugin.XGettextExtension.Companion.DEFAULT_VERBOSE
import de.l11n.gettext.plugin.configs.MsgFmtConfig
import de.l11n.gettext.plugin.configs.MsgInitMsgMergeConfig
import de.l11n.gettext.plugin.configs.XGettextConfig
import de.l11n.gettext.plugin.configs.XGettextMsgInitMsgMergeSharedConfig
import de.l11n.gettext.tasks.XGettextExecutorTask
import java.io.File
import org.gradle.api.Plugin
import org.gradle.api.Project
import org.gradle.api.provider.ListProperty
import org.gradle.api.provider.Property

class GradleGettextPlugin : Plugin<Project> {

    override fun apply(project: Project) {
        // a new build starts with no POT file cleaned or deleted
        setOfCleanedFileLocationFiles.clear()
        setOfDeletedPotFiles.clear()

        // Registered under the name gettext, so build scripts configure it in a gettext block;
        // conventions are set right after, before the script can assign values.
        val extension = project.extensions.create("gettext", XGettextExtension::class.java)
        setConventions(project, extension)

        // Deferred until after evaluation because sourceConfigs and generateDefaultSourceConfigs
        // only hold their final values once the build script has set them; reading them earlier
        // would see just the conventions.
        project.afterEvaluate {
            // Explicit configs come first, followed by the generated ones when generation is
            // enabled.
            val sourceConfigs = extension.sourceConfigs.get() +
                    if (extension.generateDefaultSourceConfigs.get()) defaultSourceConfigs(project, extension) else emptyList()

            sourceConfigs.forEach { sourceConfig ->
                val taskName = "xgettext" + sourceConfig.name.replaceFirstChar { it.uppercase() }
                // register is lazy, so this block, and with it setUp, runs only when Gradle
                // actually creates the task.
                project.tasks.register(taskName, XGettextExecutorTask::class.java) {
                    it.group = "gettext"
                    it.setUp(sourceConfig)
                }
            }
        }
    }

    /**
     * A subproject starts from its parent's settings, when the parent passes them on, but for
     * its own folders and source configs.
     */
    @Suppress("DEPRECATION")
    private fun setConventions(project: Project, extension: XGettextExtension) {
        // Only a parent that has the plugin applied and has inheritSettingsToSubProjects set to
        // true counts; otherwise parent stays null and every property falls back to the plain
        // defaults.
        val parent = project.parent?.extensions?.findByType(XGettextExtension::class.java)
            ?.takeIf { it.inheritSettingsToSubProjects.get() }

        // With a parent, the convention is the parent's property itself rather than its current
        // value, so the child follows later changes in the parent until it sets its own value.
        fun <T : Any> inherit(property: XGettextExtension.() -> Property<T>, default: T?) {
            if (parent != null) extension.property().convention(parent.property()) else extension.property().convention(default)
        }

        // Same as inherit, but for list properties, which need ListProperty's own convention
        // overloads.
        fun <T : Any> inheritList(property: XGettextExtension.() -> ListProperty<T>, default: List<T>) {
            if (parent != null) extension.property().convention(parent.property()) else extension.property().convention(default)
        }

        // srcDir and the output folder are never inherited: each project resolves them against its
        // own directory, so a subproject writes into its own localization folder.
        extension.srcDir.convention(project.layout.projectDirectory.dir("src"))
        extension.baseOutputDirForPotAndPoFiles.convention(project.layout.projectDirectory.dir(DEFAULT_LOCALIZATION_BASE_PATH))

        inherit({ patternPoFilePaths }, DEFAULT_PATH_PATTERN_PO_FILES)
        inheritList({ translatableLanguages }, DEFAULT_TRANSLATABLE_LANGUAGES)
        inheritList({ criticalLanguages }, emptyList())
        inherit({ xGettextConfig }, XGettextConfig())
        inherit({ xGettextMsgInitMsgMergeSharedConfig }, XGettextMsgInitMsgMergeSharedConfig())
        inherit({ msgInitMsgMergeConfig }, MsgInitMsgMergeConfig())
        inherit({ msgFmtConfig }, MsgFmtConfig())
        inherit({ deletePotFilesBeforeTaskExecution }, DEFAULT_DELETE_POT_FILES_BEFORE_TASK_EXECUTION)
        inherit({ cleanFileLocations }, DEFAULT_CLEAN_FILE_LOCATIONS)
        inherit({ verbose }, DEFAULT_VERBOSE)
        inherit({ taskTimeOutDuration }, DEFAULT_TASK_TIMEOUT_DURATION)
        inherit({ taskTimeOutUnit }, DEFAULT_TASK_TIMEOUT_UNIT)
        // A null default leaves these properties without a value unless the build script sets one.
        inherit({ optionalGettextBinariesPath }, null)
        inherit({ optionalGettextBinaryProvider }, null)
        inherit({ optionalJdkJavaHomePath }, null)
        inherit({ generateDefaultSourceConfigs }, DEFAULT_GENERATE_DEFAULT_SOURCE_CONFIGS)
        // The flag itself is inherited as well, so when a parent passes settings on, its
        // subprojects do the same for theirs.
        inherit({ inheritSettingsToSubProjects }, DEFAULT_INHERIT_SETTINGS_TO_SUB_PROJECTS)
        inheritList({ sourceSetFilter }, DEFAULT_SOURCE_SET_FILTER)
        inherit({ addDependencyForMsgFmtTasksToAssembleTasks }, DEFAULT_ADD_DEPENDENCY_FOR_MSG_FMT_TASKS_TO_ASSEMBLE_TASKS)
    }

    /**
     * One source config for each folder directly under srcDir that the filter lets through.
     */
    private fun defaultSourceConfigs(project: Project, extension: XGettextExtension): List<SourceConfig> =
        extension.srcDir.get().asFile
            .listFiles(File::isDirectory).orEmpty()
            .filter { it.name !in extension.sourceSetFilter.get() }
            .sortedBy { it.name }
            .map { SourceConfig(it.name, project, listOf(it.toPath()), extension) }

    /**
     * Companion state is static for the JVM rather than tied to one project, so it lives across
     * builds in one process until the next apply clears it.
     */
    companion object {
        // POT files already cleaned or deleted in this build, shared by all tasks writing them
        val setOfCleanedFileLocationFiles: MutableSet<File> = mutableSetOf()
        val setOfDeletedPotFiles: MutableSet<File> = mutableSetOf()
    }
}
