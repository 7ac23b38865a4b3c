package unnamed

/**
 * Told once whether one delete request succeeded.
 */
interface DeleteResultListener {
    fun onDeleteResult(success: Boolean)
}
