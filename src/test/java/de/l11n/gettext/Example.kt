package de.l11n.gettext

import de.l11n.gettext.tasks.XGettextExecutorTask
import org.gradle.api.internal.project.ProjectInternal
import org.gradle.testfixtures.ProjectBuilder
import java.io.File

/**
 * Gradle's own evaluate() needs its distribution's module jars, which the one API jar on this class
 * path does not hold; so, with no build script to run, the project's after-evaluate actions are run.
 */
fun evaluate(project: ProjectInternal) = project.projectEvaluationBroadcaster.afterEvaluate(project, project.state)

/**
 * Does the host's part, as Gradle would: builds a project on the folder in args[0], applies the
 * plugin by its id, evaluates the project, runs each xgettext task and prints the POT files.
 */
fun main(args: Array<String>) {
    val project = ProjectBuilder.builder().withProjectDir(File(args[0]).absoluteFile).build()
    project.pluginManager.apply("de.l11n.gettext")
    evaluate(project as ProjectInternal)

    project.tasks.withType(XGettextExecutorTask::class.java).forEach { task ->
        task.actions.forEach { it.execute(task) }
        println(task.outputFile.get().asFile)
    }
}
