package unnamed

/** A reply the input form suggests for the last message: its [text]. */
class ReplySuggestion(@JvmField val text: String)
