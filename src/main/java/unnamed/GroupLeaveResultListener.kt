package unnamed

/** Told whether leaving a group chat succeeded. */
interface GroupLeaveResultListener {
    fun onResult(success: Boolean)
}
