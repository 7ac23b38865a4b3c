package unnamed

/** The contact list row that leads to the chatbots (the store or the chatbot picker). */
open class ChatbotEntryItem : ContactItem(-1L, null)
