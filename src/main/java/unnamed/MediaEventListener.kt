package unnamed

/**
 * A media screen whose files can be saved: told the end of each file save it started.
 */
interface MediaEventListener {

    /** A save of one file ended; [actionCancelled] when it was not done. */
    fun onSaveFileActionFinished(actionCancelled: Boolean)

    /** The item type the screen shows when nothing is selected. */
    fun getNoneType(): Int
}
