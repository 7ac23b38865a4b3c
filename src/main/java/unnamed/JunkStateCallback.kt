package unnamed

/** Told that the junk state of [sender] (a conversation's URI) changed to [newState]. */
interface JunkStateCallback {
    fun onJunkStateChanged(newState: Int, sender: Any)
}
