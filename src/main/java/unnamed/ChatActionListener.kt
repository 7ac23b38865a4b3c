package unnamed

/**
 * The chat screen a media screen is shown from, which carries out the message actions (copy,
 * information, send as SMS) picked on media items.
 */
interface ChatActionListener
