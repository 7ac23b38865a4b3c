package unnamed

/** A text to share. */
class ShareTextItem(@JvmField val text: String?)
