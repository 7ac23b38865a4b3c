package unnamed

/** Told that the state of what it follows (such as the sticker store) changed. */
interface StateListener {
    fun onStateChanged()
}
