package unnamed

import com.google.gson.JsonObject

/**
 * A video of the YouTube picker: its id, title, channel and the URL of its thumbnail; [videoUrl]
 * is its watch page.
 */
class YouTubeVideoItem(
    @JvmField val videoId: String,
    @JvmField val title: String?,
    @JvmField val channelTitle: String?,
    @JvmField val thumbnailUrl: String?
) {
    val videoUrl: String
        get() = "https://www.youtube.com/watch?v=$videoId"

    companion object {
        /**
         * The videos of a reply of the YouTube Data API: the "items" of a "videos" reply (whose
         * "id" is the video id) or of a "search" reply (whose "id" holds a "videoId").
         */
        @JvmStatic
        fun fromReply(reply: JsonObject?): ArrayList<YouTubeVideoItem> {
            val videos = ArrayList<YouTubeVideoItem>()
            val items = reply?.getAsJsonArray("items") ?: return videos
            for (element in items) {
                if (!element.isJsonObject) continue
                val item = element.asJsonObject
                val idElement = item.get("id") ?: continue
                val id = when {
                    idElement.isJsonPrimitive -> idElement.asString
                    idElement.isJsonObject -> idElement.asJsonObject.get("videoId")?.asString
                    else -> null
                } ?: continue
                val snippet = item.getAsJsonObject("snippet")
                val thumbnails = snippet?.getAsJsonObject("thumbnails")
                val thumbnail = thumbnails?.getAsJsonObject("medium") ?: thumbnails?.getAsJsonObject("default")
                videos.add(YouTubeVideoItem(
                    id,
                    snippet?.get("title")?.asString,
                    snippet?.get("channelTitle")?.asString,
                    thumbnail?.get("url")?.asString))
            }
            return videos
        }
    }
}
