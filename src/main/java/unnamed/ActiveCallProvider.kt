package unnamed

/** The call going on now. */
object ActiveCallProvider {
    @JvmStatic
    fun getActiveCall(): CallSession? = CallUtils.getActiveCall()
}
