package unnamed

/** Builds exception and log messages from labelled values, as [StringConcat] does. */
object MessageBuilder {
    @JvmStatic
    fun concat(first: String?, firstValue: Any?, second: String?, secondValue: Any?): String =
        StringConcat.concat(first, firstValue, second, secondValue)
}
