package unnamed

/** The tab of the chatbot store that the contacts tab's chatbot row opens. */
enum class ChatbotShowInContactTab {
    BASE_CATALOGUE,
    MY_BOTS
}
