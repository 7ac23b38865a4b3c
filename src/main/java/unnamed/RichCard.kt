package unnamed

/** One card of a chatbot rich card message: its media (the media key, or null), title and description. */
class RichCard(private val media: String?, private val title: String?, private val description: String?) {

    fun getMedia(): String? = media

    fun getTitle(): String? = title

    fun getDescription(): String? = description
}
