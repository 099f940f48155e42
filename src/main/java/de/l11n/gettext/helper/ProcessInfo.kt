package de.l11n.gettext.helper

/**
 * A process to run; [beforeStart] decides what depends on the processes that ran before it.
 */
class ProcessInfo(val processBuilder: ProcessBuilder, private val beforeStart: (ProcessBuilder) -> Unit = {}) {

    fun start(): Process = processBuilder.also(beforeStart).start()

}
