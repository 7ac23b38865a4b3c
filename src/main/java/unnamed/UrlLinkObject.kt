package unnamed

/**
 * A web address found in a message ([text]); [isPossiblyMalicious] when the text shown differs
 * from where it leads (a look-alike host, or an address hidden behind other text).
 */
class UrlLinkObject @JvmOverloads constructor(text: String, start: Int = 0, @JvmField val isPossiblyMalicious: Boolean = false) :
    LinkObject(TYPE_URL, text, start)
