package unnamed

/**
 * A screen part that may consume the back key.
 */
interface BackPressListener {

    /** Returns true when the back press was handled here. */
    fun onBackPressed(): Boolean
}
