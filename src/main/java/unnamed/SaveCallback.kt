package unnamed

/**
 * Told when a file save the screen asked for has ended.
 */
interface SaveCallback {

    /** The save ended; [indicateToUser] when it succeeded and the user is to be told. */
    fun onSaveActionCompleted(indicateToUser: Boolean)
}
