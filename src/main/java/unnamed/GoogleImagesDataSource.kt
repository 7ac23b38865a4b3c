/*
 * Sends image queries to Google's Custom Search API and turns each reply into GoogleImage objects,
 * which it passes to deliver with the query. The constructor fills queryParams with the key, the
 * engine, an image search type, active safe search and 10 results, and it fills headers. search
 * copies both onto a GET request to the service URL taken from the settings and adds the query as
 * q. Each call in flight is kept in pending under its lock, which search, cancel and the client's
 * callbacks share. A cancelled call that fails delivers nothing, and any other failure delivers an
 * empty list.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import com.ixvano.android.msg.settings.SettingsManager
import com.ixvano.android.msg.social.imagesearch.googleimages.entities.GoogleImage
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/**
 * The image search of Google's Custom Search API: [queryParams] hold the API key ("key"), the
 * search engine ("cx") and the search options, [headers] identify the app the key belongs to
 * ([ApiRequestHeaders]). Both are restored from [savedInstanceState] when it holds them (see
 * GoogleImagesShareFragment.onSaveInstanceState), else read from the app's metadata and package.
 */
class GoogleImagesDataSource(savedInstanceState: Bundle?, context: Context?, listener: SearchResultListener?) :
    WebSearchSource() {

    /**
     * LinkedHashMap keeps insertion order, so the parameters go on the URL in the order the
     * constructor adds them, before q.
     */
    @JvmField
    val queryParams: MutableMap<String, String> = LinkedHashMap()

    @JvmField
    val headers: MutableMap<String, String>

    private val client = PushClient(ConnectionFactory.createBuilder(HttpServiceInfo("GoogleImages", "", true, true)))

    /**
     * Calls sent and not yet answered; guarded by its own monitor because the callbacks remove
     * entries on the client's threads.
     */
    private val pending = ArrayList<Call>()

    init {
        this.listener = listener
        // A key from the saved state wins over the metadata one; with neither, "key" is sent with
        // an empty value.
        val key = savedInstanceState?.getString(BUNDLE_KEY_API_KEY) ?: ActivityUtils.readMetaData(META_API_KEY)
        queryParams["key"] = key ?: ""
        queryParams["cx"] = ActivityUtils.readMetaData(META_ENGINE_ID) ?: ""
        queryParams["searchType"] = "image"
        queryParams["safe"] = "active"
        // Ten results per request, and no start offset is ever sent, so only the first ten come
        // back.
        queryParams["num"] = "10"
        // The saved headers are used only when restore finds them in the bundle; otherwise they
        // are built from context.
        headers = ApiRequestHeaders.restore(savedInstanceState, BUNDLE_KEY_APP_PACKAGE_NAME, BUNDLE_KEY_APP_SIGNATURE)
            ?: ApiRequestHeaders.create(context)
    }

    override fun search(query: String) {
        // The service URL is read from the settings on every search, so a changed setting applies
        // from the next query.
        val url = HttpUrl.parse((SettingsManager.getInstance() as SettingsManagerImpl).getValue(SettingKey.GOOGLE_IMAGES_SERVICE_URL))!!.newBuilder()
        for ((name, value) in queryParams) {
            url.addQueryParameter(name, value)
        }
        // q is added after the fixed parameters; HttpUrl.Builder encodes the query text.
        url.addQueryParameter("q", query)
        val request = Request.Builder().url(url.build())
        // header() replaces any earlier value of the same name.
        for ((name, value) in headers) {
            request.header(name, value)
        }
        val call = client.newCall(request.build())
        // The call is added before enqueue, so a cancel made right after search still reaches it.
        synchronized(pending) { pending.add(call) }
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                synchronized(pending) { pending.remove(call) }
                // A call stopped by cancel ends here as canceled and delivers nothing.
                if (!call.isCanceled) {
                    AppLog.warn(TAG, "search", "Search failed: $e")
                    deliver(query, emptyList<GoogleImage>())
                }
            }

            override fun onResponse(call: Call, response: Response) {
                synchronized(pending) { pending.remove(call) }
                // use closes the body after reading it whole; a response with no body counts as a
                // failed search.
                val body = response.body()?.use { it.string() }
                if (!response.isSuccessful || body == null) {
                    AppLog.warn(TAG, "search", "Search failed, code=${response.code()}")
                    deliver(query, emptyList<GoogleImage>())
                    return
                }
                deliver(query, parse(body))
            }
        })
    }

    /**
     * Cancels each call still pending, under the same lock the callbacks use to remove theirs.
     */
    override fun cancel() {
        synchronized(pending) {
            pending.forEach { it.cancel() }
            pending.clear()
        }
    }

    /** The images of a reply of the search API. */
    private fun parse(body: String): List<GoogleImage> {
        val images = ArrayList<GoogleImage>()
        try {
            // A reply without items, which is how a search with no results comes back, gives an
            // empty list.
            val items = JSONObject(body).optJSONArray("items") ?: return images
            for (i in 0 until items.length()) {
                // Entries that are not objects are skipped; an item without image gets a null
                // thumbnail and a width and height of 0.
                val item = items.optJSONObject(i) ?: continue
                val image = item.optJSONObject("image")
                images.add(GoogleImage(
                    item.optString("link", null),
                    image?.optString("thumbnailLink", null),
                    item.optString("title", null),
                    image?.optInt("width") ?: 0,
                    image?.optInt("height") ?: 0))
            }
        } catch (e: org.json.JSONException) {
            // Only the JSONObject constructor can throw here, since the loop uses opt getters, so
            // an invalid reply gives an empty list.
            AppLog.warn(TAG, "parse", "Invalid reply: $e")
        }
        return images
    }

    /**
     * The BUNDLE_KEY names must match the keys under which the saved state was written.
     */
    companion object {
        private const val TAG = "GoogleImagesDataSource"
        private const val META_API_KEY = "com.google.android.geo.API_KEY"
        private const val META_ENGINE_ID = "com.google.customsearch.ENGINE_ID"
        private const val BUNDLE_KEY_API_KEY = "BUNDLE_KEY_API_KEY"
        private const val BUNDLE_KEY_APP_PACKAGE_NAME = "BUNDLE_KEY_APP_PACKAGE_NAME"
        private const val BUNDLE_KEY_APP_SIGNATURE = "BUNDLE_KEY_APP_SIGNATURE"
    }
}
