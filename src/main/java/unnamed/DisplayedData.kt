package unnamed

/** What a chat list entry shows of a history entry: its text, as updated (for example revoked). */
class DisplayedData(@JvmField val text: String?)
