package unnamed

/** Told how the start of a shared session of a call goes; every event is optional. */
interface SessionListener {

    /** The session was stored by the messaging engine and started. */
    fun onSessionStarted() {}

    /** The session could not be started. */
    fun onSessionFailed() {}
}
