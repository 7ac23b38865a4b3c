/*
 * Turns a chatbot rich card JSON string into card content, or null. parse reads the "message"
 * object, takes its single card when present and otherwise its carousel, and builds each card with
 * toCard. Empty input, malformed JSON or a missing key gives null rather than an exception.
 */
package unnamed

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The content of a chatbot rich card message: one card ([SingleCardContent]) or a carousel of
 * cards ([CarouselContent]).
 */
abstract class RichCardContent(private val cards: List<RichCard>) {

    fun getCards(): List<RichCard> = cards

    abstract fun isSingleCard(): Boolean

    companion object {
        /**
         * The content of the rich card JSON [json] (`{"message":{"generalPurposeCard":{"content":
         * {...}}}}` or `{"message":{"generalPurposeCardCarousel":{"content":[...]}}}`), or null.
         */
        @JvmStatic
        fun parse(json: String?): RichCardContent? {
            if (json.isNullOrEmpty()) {
                return null
            }
            return try {
                val message = JSONObject(json).optJSONObject("message") ?: return null
                val single = message.optJSONObject("generalPurposeCard")
                // When "generalPurposeCard" is present, any carousel beside it is ignored.
                if (single != null) {
                    val content = single.optJSONObject("content") ?: return null
                    SingleCardContent(toCard(content))
                } else {
                    val carousel = message.optJSONObject("generalPurposeCardCarousel") ?: return null
                    val array: JSONArray = carousel.optJSONArray("content") ?: return null
                    val cards = ArrayList<RichCard>()
                    for (i in 0 until array.length()) {
                        // Items that are not objects are skipped: a carousel of three items, one
                        // of them a string, gives two cards. An empty array gives a carousel with
                        // no cards.
                        array.optJSONObject(i)?.let { cards.add(toCard(it)) }
                    }
                    CarouselContent(cards)
                }
            } catch (e: JSONException) {
                // Unparseable text such as "{" throws here and ends as null.
                null
            }
        }

        private fun toCard(content: JSONObject): RichCard {
            // Missing "media", "mediaUrl", "title" or "description" each leave that field null.
            val media = content.optJSONObject("media")?.optString("mediaUrl", null)
            return RichCard(media, content.optString("title", null), content.optString("description", null),
                UrlSuggestion.parseAll(content.optJSONArray("suggestions")))
        }
    }
}
