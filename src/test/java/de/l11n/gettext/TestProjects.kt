/*
 * Test helpers that build a project with the plugin applied, find and run its xgettext tasks
 * directly, and write source files or executable shell scripts.
 */
package de.l11n.gettext

import de.l11n.gettext.plugin.XGettextExtension
import de.l11n.gettext.tasks.XGettextExecutorTask
import org.gradle.api.Project
import org.gradle.api.internal.project.ProjectInternal
import org.gradle.testfixtures.ProjectBuilder
import java.io.File

/**
 * A project on [dir] with the plugin applied by its id, configured and evaluated.
 */
fun gettextProject(dir: File, parent: Project? = null, configure: XGettextExtension.(Project) -> Unit = {}): Project {
    val builder = ProjectBuilder.builder().withProjectDir(dir)
    // A child project needs a name, and the folder name is used for it.
    val project = (if (parent == null) builder else builder.withParent(parent).withName(dir.name)).build()
    project.pluginManager.apply("de.l11n.gettext")
    // Configuration runs before evaluation, because the after-evaluate action reads the extension
    // to register the tasks.
    project.extensions.getByType(XGettextExtension::class.java).configure(project)
    evaluate(project as ProjectInternal)
    return project
}

fun xgettextTasks(project: Project): List<XGettextExecutorTask> = project.tasks.withType(XGettextExecutorTask::class.java).toList()

/**
 * Runs each task's actions in place, outside Gradle's task graph, so dependencies and up-to-date
 * checks play no part.
 */
fun runTasks(project: Project) = xgettextTasks(project).forEach { task -> task.actions.forEach { it.execute(task) } }

fun write(file: File, text: String): File = file.apply {
    parentFile.mkdirs()
    writeText(text)
}

/**
 * An executable `xgettext` shell script in [dir].
 */
fun fakeXGettext(dir: File, script: String): File =
    write(File(dir, "xgettext"), "#!/bin/sh\n$script\n").apply { setExecutable(true) }
