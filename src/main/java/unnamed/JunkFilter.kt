package unnamed

/** A filter of junk (spam) messages ([MessageJunkFilter]). */
interface JunkFilter {
    /** Forgets what the filter learnt of the messages checked so far. */
    fun reset() {}

    /** The junk check of a send ended; [preferenceJunk] is the user's junk preference found. */
    fun onComplete(preferenceJunk: Int) {}
}
