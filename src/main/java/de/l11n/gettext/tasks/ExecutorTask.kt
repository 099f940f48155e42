/*
 * Base Gradle task that turns one source config into external gettext processes and runs them.
 * setUp must be called first: it stores the config and then lets the subclass prepare. At
 * execution, the task picks the Windows or Unix executor for its executor type and creates the
 * output folders. It then runs each process the executor returns, in order and with a time-out,
 * and fails the build on a time-out or a non-zero exit. Subclasses hook in before and after the
 * processes through beforeAction and afterAction.
 */
package de.l11n.gettext.tasks

import de.l11n.gettext.executor.Executor
import de.l11n.gettext.executor.XGetTextExecutor
import de.l11n.gettext.executor.os.unix.UnixXGetTextExecutor
import de.l11n.gettext.executor.os.windows.WindowsXGetTextExecutor
import de.l11n.gettext.helper.ProcessInfo
import de.l11n.gettext.plugin.SourceConfig
import java.io.File
import kotlin.reflect.KClass
import org.apache.tools.ant.taskdefs.condition.Os
import org.gradle.api.DefaultTask
import org.gradle.api.GradleException
import org.gradle.api.provider.Property
import org.gradle.api.tasks.Internal
import org.gradle.api.tasks.TaskAction

/**
 * Runs the processes of the OS's executor of type [T] for one source config.
 */
abstract class ExecutorTask<T : Executor>(private val executorClass: KClass<T>) : DefaultTask() {

    /**
     * Marked internal, so Gradle does not treat the config object itself as a task input or
     * output.
     */
    @get:Internal
    val sourceConfigProperty: Property<SourceConfig> = project.objects.property(SourceConfig::class.java)

    fun setUp(sourceConfig: SourceConfig) {
        sourceConfigProperty.set(sourceConfig)
        // setUpImpl runs after the property is set, so subclasses can read the config there.
        setUpImpl()
    }

    protected abstract fun setUpImpl()

    abstract fun getInputFiles(): List<File>

    @Internal
    abstract fun getOutputFiles(): List<File>

    protected open fun beforeAction() {}

    protected open fun afterAction() {}

    @TaskAction
    fun execute() {
        beforeAction()

        val config = sourceConfigProperty.get()
        val executor = createExecutor(config)

        // Creates the parent folders of each output file so the binary can write there; mkdirs on
        // an existing folder does nothing.
        getOutputFiles().forEach { it.parentFile?.mkdirs() }

        // Processes run one after another in the executor's order, and the first failing one stops
        // the rest, since run throws.
        executor.getCmdParameters(config).forEach { run(it, config) }

        afterAction()
    }

    private fun createExecutor(config: SourceConfig): T {
        val windows = Os.isFamily(Os.FAMILY_WINDOWS)
        val executor = when (executorClass) {
            // Only XGetTextExecutor is handled; any other executor type fails at execution time
            // with a GradleException.
            XGetTextExecutor::class -> if (windows) WindowsXGetTextExecutor(config.extension) else UnixXGetTextExecutor(config.extension)
            else                    -> throw GradleException("no executor for ${executorClass.simpleName}")
        }
        // cast checks the runtime type against the class object, so the generic return needs no
        // unchecked cast.
        return executorClass.java.cast(executor)
    }

    /**
     * Runs in the root project's folder, since the commands name files relative to it.
     */
    private fun run(processInfo: ProcessInfo, config: SourceConfig) {
        // Each process overwrites the same output.txt in the task's temporary folder, so only the
        // current process's output is read back.
        val outputFile = File(temporaryDir, "output.txt")
        // stderr is merged into stdout so that error messages end up in the failure text as well.
        processInfo.processBuilder
            .directory(project.rootProject.projectDir)
            .redirectErrorStream(true)
            .redirectOutput(outputFile)

        // Started through ProcessInfo so that its beforeStart hook can adjust the builder after
        // the earlier processes have run.
        val process = processInfo.start()
        val command = processInfo.processBuilder.command().joinToString(" ")
        val duration = config.extension.taskTimeOutDuration.get()
        val unit = config.extension.taskTimeOutUnit.get()

        // Example: with duration 1 and unit SECONDS, a process still running after one second is
        // killed, and the message reads "did not end within 1 seconds".
        if (!process.waitFor(duration, unit)) {
            process.destroyForcibly()
            throw GradleException("\"$command\" did not end within $duration ${unit.name.lowercase()}")
        }

        val output = outputFile.readText()
        if (config.verbose) {
            logger.lifecycle(command)
            logger.lifecycle(output)
        }
        // The output is logged only when verbose, but it always goes into the failure message.
        if (process.exitValue() != 0) {
            throw GradleException("\"$command\" ended with exit code ${process.exitValue()}:\n$output")
        }
    }
}
