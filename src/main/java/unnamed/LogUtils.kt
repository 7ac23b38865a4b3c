/*
 * Shared helpers. The logging wrappers prefix or append values. The precondition checks throw
 * IllegalArgumentException, IndexOutOfBoundsException, NullPointerException or
 * IllegalStateException with formatted messages. The rest copies a byte range, creates events with
 * an empty Bundle and formats nanosecond durations. The index checks share badPositionIndex for
 * their messages, checking a negative index before a negative size.
 */
package unnamed

import android.os.Bundle

object LogUtils : ByteSlicer {
    /** Logs the result [value] of an operation after [prefix] at debug level. */
    @JvmStatic
    fun logResult(prefix: String, tag: String?, method: String?, value: Boolean) {
        AppLog.debug(tag, method, prefix + value)
    }

    /** Logs [value] after [prefix] at debug level. */
    @JvmStatic
    fun logValue(prefix: String, tag: String?, method: String?, value: Any?) {
        AppLog.debug(tag, method, prefix + value)
    }

    /** Logs [builder] with [value] appended, at info level. */
    @JvmStatic
    fun appendAndLog(builder: StringBuilder, value: String?, tag: String?, method: String?) {
        AppLog.info(tag, method, builder.append(value).toString())
    }

    /** Same as [logValue], with the value given before the tag. */
    @JvmStatic
    fun logWithValue(prefix: String, value: Any?, tag: String?, method: String?) {
        logValue(prefix, tag, method, value)
    }

    /**
     * Logs at fine level. The prefix is left-justified and padded to 22 characters so the task
     * names line up across lines.
     */
    @JvmStatic
    fun format(event: BackgroundTask, clientInfo: WorkQueue, prefix: String) {
        val logger = TaskScheduler.logger
        logger.fine(clientInfo.name + " " + String.format("%-22s", prefix) + ": " + event.name)
    }

    /**
     * Builds a message rather than throwing it, except that a negative size with a non-negative
     * index throws IllegalArgumentException immediately.
     */
    @JvmStatic
    fun badPositionIndex(index: Int, size: Int, desc: String?): String {
        return when {
            index < 0 -> MessageFormatter.format("%s (%s) must not be negative", desc, index)
            size < 0 -> throw IllegalArgumentException(DialogMessageFormatter.withPrefix(size, "negative size: "))
            else -> MessageFormatter.format("%s (%s) must not be greater than size (%s)", desc, index, size)
        }
    }

    @JvmStatic
    fun checkArgument(errorMessage: String?, expression: Boolean) {
        if (!expression) throw IllegalArgumentException(errorMessage)
    }

    @JvmStatic
    fun checkArgumentSimple(expression: Boolean) {
        if (!expression) throw IllegalArgumentException()
    }

    /**
     * Valid indexes run from 0 to size - 1. Example: index 3 with size 3 fails with "index (3)
     * must be less than size (3)". A negative size with index 0 throws IllegalArgumentException
     * instead.
     */
    @JvmStatic
    fun checkElementIndex(index: Int, size: Int) {
        if (index !in 0..<size) {
            throw IndexOutOfBoundsException(
                when {
                    index < 0 -> MessageFormatter.format("%s (%s) must not be negative", "index", index)
                    size < 0 -> throw IllegalArgumentException(DialogMessageFormatter.withPrefix(size, "negative size: "))
                    else -> MessageFormatter.format("%s (%s) must be less than size (%s)", "index", index, size)
                }
            )
        }
    }

    @JvmStatic
    fun checkNotNull(reference: Any?, errorMessage: String?) {
        if (reference == null) throw NullPointerException(errorMessage)
    }

    /**
     * Unlike checkElementIndex, index == size is allowed, since a position may sit after the last
     * element.
     */
    @JvmStatic
    fun checkPositionIndex(index: Int, size: Int) {
        if (index !in 0..size) throw IndexOutOfBoundsException(badPositionIndex(index, size, "index"))
    }

    @JvmStatic
    fun checkPositionIndexes(start: Int, end: Int, size: Int) {
        // start must lie in 0..size and end in start..size. Example: start 2, end 1, size 5 passes
        // both range checks, so the message reports end less than start.
        if (start !in 0..size || end !in start..size) {
            throw IndexOutOfBoundsException(
                when {
                    start !in 0..size -> badPositionIndex(start, size, "start index")
                    end !in 0..size -> badPositionIndex(end, size, "end index")
                    else -> MessageFormatter.format("end index (%s) must not be less than start index (%s)", end, start)
                }
            )
        }
    }

    @JvmStatic
    fun checkState(expression: Boolean, errorMessage: String?) {
        if (!expression) throw IllegalStateException(errorMessage)
    }

    /**
     * The copy starts at offset for length bytes. A negative length fails when the array is
     * allocated, and a range past the end of bytes makes arraycopy throw.
     */
    override fun slice(bytes: ByteArray, offset: Int, length: Int): ByteArray {
        val result = ByteArray(length)
        System.arraycopy(bytes, offset, result, 0, length)
        return result
    }

    /**
     * Every event starts with its own empty Bundle for parameters.
     */
    fun newEvent(event: String): FirebaseEvent = FirebaseEvent(event, Bundle())

    @JvmStatic
    fun formatDuration(nanos: Long): String {
        val str = when {
            nanos <= -999_500_000L -> ButtonFactory.appendAndBuild(StringBuilder(), (nanos - 500_000_000) / 1_000_000_000, " s ")
            nanos <= -999_500L -> ButtonFactory.appendAndBuild(StringBuilder(), (nanos - 500_000) / 1_000_000, " ms")
            // Zero falls here: (0 - 500) / 1_000 truncates to 0 µs. Negative values subtract half
            // a unit, because integer division truncates toward zero; for example -1_500 gives -2
            // µs.
            nanos <= 0L -> ButtonFactory.appendAndBuild(StringBuilder(), (nanos - 500) / 1_000, " µs")
            nanos < 999_500L -> ButtonFactory.appendAndBuild(StringBuilder(), (nanos + 500) / 1_000, " µs")
            nanos < 999_500_000L -> ButtonFactory.appendAndBuild(StringBuilder(), (nanos + 500_000) / 1_000_000, " ms")
            else -> ButtonFactory.appendAndBuild(StringBuilder(), (nanos + 500_000_000) / 1_000_000_000, " s ")
        }
        // Right-aligns the result in six characters. The seconds unit carries a trailing space so
        // its width matches "ms" and "µs".
        return String.format("%6s", str)
    }


}
