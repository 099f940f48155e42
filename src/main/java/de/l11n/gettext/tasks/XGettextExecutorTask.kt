/*
 * Runs xgettext for one source configuration and tidies the resulting POT file. setUpImpl takes
 * the input files from the configuration's source directories and the output from its compiled POT
 * path, then locks both. Before the action, an existing POT file may have its location lines
 * stripped and may be deleted. Each of these steps happens at most once per file, because the
 * files handled are recorded in sets shared on GradleGettextPlugin. After the action, repeated
 * location lines are collapsed when locations are being added.
 */
package de.l11n.gettext.tasks

import de.l11n.gettext.executor.XGetTextExecutor
import de.l11n.gettext.plugin.GradleGettextPlugin
import de.l11n.gettext.plugin.XGettextExtension
import io.github.oshai.kotlinlogging.KLogger
import io.github.oshai.kotlinlogging.KotlinLogging
import java.io.File
import java.io.IOException
import org.gradle.api.file.ConfigurableFileCollection
import org.gradle.api.file.RegularFileProperty
import org.gradle.api.tasks.InputFiles
import org.gradle.api.tasks.OutputFile

open class XGettextExecutorTask : ExecutorTask<XGetTextExecutor>(XGetTextExecutor::class) {

    @InputFiles
    val inputFiles: ConfigurableFileCollection = project.objects.fileCollection()

    @OutputFile
    val outputFile: RegularFileProperty = project.objects.fileProperty()

    override fun setUpImpl() {
        val config = sourceConfigProperty.get()

        outputFile.set(config.compilePotFilePath().toFile())
        // Once finalized, the output location can no longer be changed.
        outputFile.finalizeValue()

        inputFiles.from(config.srcDirs)

        @Suppress("UnstableApiUsage")
        inputFiles.finalizeValue()
    }

    override fun getInputFiles(): List<File> {
        return inputFiles.toList()
    }

    override fun getOutputFiles(): List<File> {
        return listOf(outputFile.get().asFile)
    }

    override fun beforeAction() {
        cleanFileLocations()
        deletePotFile()
    }

    private fun cleanFileLocations() {
        val config = sourceConfigProperty.get()
        val extension = config.extension
        val potFile = outputFile.get().asFile
        if (!potFile.exists()) return
        if (!extension.cleanFileLocations.get()) return
        // The set is shared across task instances, so a POT file reached by several configurations
        // is cleaned only once.
        if (GradleGettextPlugin.setOfCleanedFileLocationFiles.contains(potFile)) return

        // Only lines starting with "#: " followed by a space are dropped. Joining with the line
        // separator leaves no newline at the end of the file.
        val stripped = potFile.readLines(config.xGettextConfig.fileEncoding)
            .filter { !it.startsWith("#: ") }

        potFile.writeText(stripped.joinToString(System.lineSeparator()))
        GradleGettextPlugin.setOfCleanedFileLocationFiles.add(potFile)
    }

    private fun deletePotFile() {
        val extension = sourceConfigProperty.get().extension

        val potFile = outputFile.get().asFile
        if (!potFile.exists()) return
        if (GradleGettextPlugin.setOfDeletedPotFiles.contains(potFile)) return
        if (!extension.deletePotFilesBeforeTaskExecution.get()) return

        try {
            // delete reports failure by returning false. Neither failure path stops the task, and
            // the file is still recorded below as handled.
            if (!potFile.delete()) {
                kLogger.error { "could not delete file \"${potFile.absolutePath}\"" }
            }
        } catch (ioExc: IOException) {
            kLogger.error(ioExc) { "failed to delete file \"${potFile.absolutePath}\"" }
        }

        GradleGettextPlugin.setOfDeletedPotFiles.add(potFile)
    }

    override fun afterAction() {
        val config = sourceConfigProperty.get()
        if (config.xGettextMsgInitMsgMergeSharedConfig.addLocation) {
            removeDuplicateLocations()
        }
    }

    private fun removeDuplicateLocations() {
        val config = sourceConfigProperty.get()
        val potFile = outputFile.get().asFile
        if (!potFile.exists()) return

        // Reset by every other line, so only a location line repeated inside one entry is dropped.
        var lastLocationLine: String? = null

        val deduplicated = potFile.readLines(config.xGettextConfig.fileEncoding)
            .mapNotNull {
                // For example, "#: a:1", "#: a:1", "msgid" keeps one location line. "#: a:1",
                // "msgid", "#: a:1" keeps both, because the line in between resets the tracking.
                if (!it.startsWith("#:")) {
                    lastLocationLine = null
                    return@mapNotNull it
                }

                if (lastLocationLine != null && lastLocationLine == it) {
                    // duplicate
                    return@mapNotNull null
                }

                lastLocationLine = it
                it
            }

        potFile.writeText(deduplicated.joinToString(System.lineSeparator()))
    }

    companion object {
        /**
         * The logger is named after XGettextExtension, not after this task.
         */
        private val kLogger: KLogger = KotlinLogging.logger(XGettextExtension::class.java.simpleName)
    }
}
