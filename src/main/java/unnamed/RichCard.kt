package unnamed

/**
 * One card of a chatbot rich card message: its media (the media key, or null), title, description
 * and the suggestions offered with it ([suggestions]).
 */
class RichCard(
    private val media: String?,
    private val title: String?,
    private val description: String?,
    @JvmField val suggestions: List<ChatbotSuggestion> = emptyList()
) {

    fun getMedia(): String? = media

    fun getTitle(): String? = title

    fun getDescription(): String? = description
}
