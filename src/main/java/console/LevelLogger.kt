/*
 * A contract for sinks that take a java.util.logging level with a message, either with or without
 * a throwable.
 */
package console

import java.util.logging.Level

interface LevelLogger {
    fun logError(level: Level, message: String, throwable: Throwable)
    fun logConsole(level: Level, message: String)
}
