package unnamed

/**
 * How many entries a contact picker lets the user pick: none (it only lists), one, or several.
 */
object SelectionMode {
    const val NONE = 0
    const val SINGLE = 1
    const val MULTIPLE = 2
}
