package unnamed

/**
 * The model of the conversation a chat screen shows. Each chat kind (group chat, broadcast,
 * group MMS) has its own model; the chat screen makes it in getConversationModel.
 */
interface ConversationModel
