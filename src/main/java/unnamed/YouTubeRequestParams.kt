package unnamed

import android.content.Context
import android.os.Bundle

/**
 * The parameters of the video picker's requests to the YouTube Data API: the headers that
 * identify the app ([headers]), the query of a search ([searchQuery], whose "q" the picker sets)
 * and of the top videos ([topVideosQuery]). The API key and the headers are restored from
 * [savedInstanceState] when it holds them (see YouTubePickerFragment.onSaveInstanceState), else
 * read from the app's metadata and package.
 */
class YouTubeRequestParams(savedInstanceState: Bundle?, context: Context?) {

    @JvmField
    val headers: MutableMap<String, String> =
        ApiRequestHeaders.restore(savedInstanceState, BUNDLE_KEY_APP_PACKAGE_NAME, BUNDLE_KEY_APP_SIGNATURE)
            ?: ApiRequestHeaders.create(context)

    @JvmField
    val searchQuery: MutableMap<String, String> = LinkedHashMap()

    @JvmField
    val topVideosQuery: MutableMap<String, String> = LinkedHashMap()

    init {
        val key = savedInstanceState?.getString(BUNDLE_KEY_API_KEY) ?: ActivityUtils.readMetaData(META_API_KEY) ?: ""
        searchQuery["key"] = key
        searchQuery["part"] = "snippet"
        searchQuery["type"] = "video"
        searchQuery["maxResults"] = MAX_RESULTS
        topVideosQuery["key"] = key
        topVideosQuery["part"] = "snippet"
        topVideosQuery["chart"] = "mostPopular"
        topVideosQuery["maxResults"] = MAX_RESULTS
    }

    companion object {
        private const val MAX_RESULTS = "25"
        private const val META_API_KEY = "com.google.android.youtube.API_KEY"
        private const val BUNDLE_KEY_API_KEY = "BUNDLE_KEY_API_KEY"
        private const val BUNDLE_KEY_APP_PACKAGE_NAME = "BUNDLE_KEY_APP_PACKAGE_NAME"
        private const val BUNDLE_KEY_APP_SIGNATURE = "BUNDLE_KEY_APP_SIGNATURE"
    }
}
