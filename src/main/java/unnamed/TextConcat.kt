package unnamed

/**
 * Joins two texts with a separator between them ("Alice", " - ", "RCS" give "Alice - RCS").
 */
object TextConcat {

    @JvmStatic
    fun concat(first: CharSequence?, separator: CharSequence?, second: CharSequence?): String =
        StringBuilder().append(first ?: "").append(separator ?: "").append(second ?: "").toString()
}
