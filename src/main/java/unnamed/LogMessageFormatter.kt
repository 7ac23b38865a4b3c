package unnamed

/**
 * Builds log messages out of labels and values.
 */
object LogMessageFormatter {

    /** Returns "[firstLabel][first][secondLabel][second]", e.g. "id=3, buildVersion=30". */
    @JvmStatic
    fun format(first: Any?, second: Any?, firstLabel: String, secondLabel: String): String =
        firstLabel + first + secondLabel + second

    /** Same as [format]. */
    @JvmStatic
    fun join(first: Any?, second: Any?, firstLabel: String, secondLabel: String): String =
        format(first, second, firstLabel, secondLabel)

    /** Same as [format], for an old and a new result. */
    @JvmStatic
    fun formatResultChange(old: Any?, new: Any?, oldLabel: String, newLabel: String): String =
        format(old, new, oldLabel, newLabel)

    /** Appends [value] and [suffix] to [builder] and returns the whole text. */
    @JvmStatic
    fun build(builder: StringBuilder, value: Any?, suffix: String): String =
        builder.append(value).append(suffix).toString()
}
