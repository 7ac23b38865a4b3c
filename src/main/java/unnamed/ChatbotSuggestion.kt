package unnamed

/**
 * A suggestion chip offered by a chatbot (a reply or an action).
 */
interface ChatbotSuggestion
