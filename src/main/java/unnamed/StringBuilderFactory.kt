package unnamed

/**
 * Starts a log message made of labels and values, to which the caller appends more.
 */
object StringBuilderFactory {

    /**
     * A builder holding [firstLabel], [firstValue], [secondLabel], [secondValue] and then
     * [thirdLabel], ready for the third value to be appended; for example ("a=", 1, " b=", " c=", 2)
     * gives "a=1 b=2 c=".
     */
    @JvmStatic
    fun create(firstLabel: String?, firstValue: Any?, secondLabel: String?, thirdLabel: String?, secondValue: Any?): StringBuilder =
        StringBuilder().append(firstLabel).append(firstValue).append(secondLabel).append(secondValue).append(thirdLabel)
}
