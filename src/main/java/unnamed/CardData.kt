package unnamed

/** The title and description of a chatbot rich card. */
class CardData(@JvmField val title: String?, @JvmField val description: String?)
