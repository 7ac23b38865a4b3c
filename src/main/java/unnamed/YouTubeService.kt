package unnamed

import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.QueryMap

/** The calls of the YouTube Data API (v3) the video picker makes; replies are read as JSON. */
interface YouTubeService {

    /** The most popular videos ("videos" with chart=mostPopular in [query]). */
    @GET("videos")
    fun topVideos(@HeaderMap headers: Map<String, String>, @QueryMap query: Map<String, String>): Call<JsonObject>

    /** The videos that match the "q" of [query]. */
    @GET("search")
    fun search(@HeaderMap headers: Map<String, String>, @QueryMap query: Map<String, String>): Call<JsonObject>
}
