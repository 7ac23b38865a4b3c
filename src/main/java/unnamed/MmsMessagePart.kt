package unnamed

/** One part of the text of an MMS as the text viewer shows it: a paragraph, with its links and highlights. */
class MmsMessagePart(@JvmField val text: CharSequence)
