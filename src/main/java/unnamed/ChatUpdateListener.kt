package unnamed

/** Told of an update of a contact's text shown on a chat screen. */
fun interface ChatUpdateListener {
    fun onUpdate(str: String)
}
