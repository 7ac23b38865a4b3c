package unnamed

/** Joins labelled values into one string, and builds the HTTP range value for resuming a download. */
object StringConcat {
    @JvmStatic
    fun concat(first: String?, firstValue: Any?, second: String?, secondValue: Any?): String =
        first + firstValue + second + secondValue

    @JvmStatic
    fun concat(builder: StringBuilder, firstValue: Any?, second: String?, secondValue: Any?): String =
        builder.append(firstValue).append(second).append(secondValue).toString()

    /** Open-ended range from [offset] on: "bytes=" and 1024 give "bytes=1024-". */
    @JvmStatic
    fun concat(offset: Long, prefix: String?): String = "$prefix$offset-"
}
