package unnamed

import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Hands the videos of a [request] (the top videos by default; none when the request fails) to the
 * video picker [fragment].
 */
open class TopVideosCallback(
    private val fragment: YouTubePickerFragment,
    private val request: String = "topVideos"
) : Callback<JsonObject> {

    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        if (!response.isSuccessful) {
            AppLog.warn(fragment.logTag, request, "Request failed, code=${response.code()}")
        }
        fragment.loadResults(YouTubeVideoItem.fromReply(response.body()))
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        AppLog.warn(fragment.logTag, request, "Request failed: $t")
        fragment.loadResults(ArrayList<YouTubeVideoItem>())
    }
}
