/*
 * Forwards java.util.logging records to Android Logcat. Each record's level becomes a Logcat
 * priority, and the message, plus any stack trace, is printed line by line in pieces of at most
 * 4000 characters.
 */
package unnamed

import android.util.Log
import java.util.concurrent.CopyOnWriteArraySet
import java.util.logging.Handler
import java.util.logging.Level
import java.util.logging.LogRecord
import java.util.logging.Logger

/**
 * Custom Android log handler
 */
object LogcatHandler : Handler() {

    override fun close() {
        // do nothing
    }

    override fun flush() {
        // do nothing
    }

    override fun publish(record: LogRecord) {
        val loggers: CopyOnWriteArraySet<Logger> = LoggerRegistry.configuredLoggers
        val logId = record.loggerName
        // SEVERE and WARNING map to WARN, INFO maps to INFO, and CONFIG, FINE and anything lower
        // map to DEBUG.
        val level: Int = when {
            record.level.intValue() > Level.INFO.intValue() -> Log.WARN
            record.level.intValue() == Level.INFO.intValue() -> Log.INFO
            else -> Log.DEBUG
        }
        var msg = record.message
        val ex = record.thrown
        // A tag registered in LoggerRegistry for this logger name wins; otherwise the tag is
        // derived from the name itself.
        val tag = LoggerRegistry.knownTags[logId] ?: logId.O()

        if (Log.isLoggable(tag, level)) {
            if (ex != null) {
                msg += "\n" + Log.getStackTraceString(ex)
            }
            // Chop up into chunks that fit into Logcat's max line length
            val chunkSz = 4000
            var remain = msg.length
            var start = 0
            // Each pass prints one newline-delimited line. A 9000-character line with no newline
            // prints as 0-4000, 4000-8000 and 8000-9000, and then start moves to 9001, past the
            // end.
            while (start < remain) {
                var end = msg.indexOf('\n', start)
                if (end == -1) {
                    end = remain
                }
                while (true) {
                    val out = minOf(end, start + chunkSz)
                    val line = msg.substring(start, out)
                    Log.println(level, tag, line)
                    if (out >= end) {
                        start = out + 1
                        break
                    }
                    start = out
                }
            }
        }
    }
}
