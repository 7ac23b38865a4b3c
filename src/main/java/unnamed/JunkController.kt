package unnamed

/** The junk filter that a notification verifier checks its items with. */
abstract class JunkController : MessageJunkFilter()
