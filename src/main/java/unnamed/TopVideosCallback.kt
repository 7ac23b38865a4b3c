package unnamed

import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Hands the top videos (none when the request fails) to the video picker [fragment]. */
class TopVideosCallback(private val fragment: YouTubePickerFragment) : Callback<JsonObject> {

    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        if (!response.isSuccessful) {
            Logger3.warn(fragment.logTag, "topVideos", "Request failed, code=${response.code()}")
        }
        fragment.loadResults(YouTubeVideoItem.fromReply(response.body()))
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        Logger3.warn(fragment.logTag, "topVideos", "Request failed: $t")
        fragment.loadResults(ArrayList<YouTubeVideoItem>())
    }
}
