package unnamed

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.logging.Logger

/**
 * The java.util.logging loggers the app has set up to print through [LogcatHandler], and the
 * logcat tag chosen for each logger name.
 */
object LoggerRegistry {
    /** The loggers whose records go to logcat. */
    @JvmField
    val configuredLoggers: CopyOnWriteArraySet<Logger> = CopyOnWriteArraySet()

    /** Logcat tag by logger name, for loggers given a tag of their own. */
    @JvmField
    val knownTags: ConcurrentHashMap<String, String> = ConcurrentHashMap()
}

/** Longest tag logcat accepts. */
private const val MAX_TAG_LENGTH = 23

/**
 * A logcat tag derived from this logger name: the part after the last dot (the simple class
 * name), cut to the 23 characters logcat accepts.
 */
fun String.O(): String {
    val simpleName = substringAfterLast('.')
    return if (simpleName.length > MAX_TAG_LENGTH) simpleName.substring(0, MAX_TAG_LENGTH) else simpleName
}
