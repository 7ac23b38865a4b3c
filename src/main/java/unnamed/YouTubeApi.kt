package unnamed

/** The client of the YouTube Data API, made when first used. */
object YouTubeApi {

    @JvmField
    val service: Lazy<YouTubeService> = lazy {
        val builder = RestClient.Builder()
        builder.baseUrl("https://www.googleapis.com/youtube/v3/")
        builder.client = PushClient(ConnectionFactory.createBuilder(HttpServiceInfo("YouTube", "", true, true)))
        builder.converterFactories.add(JsonConverterFactory(JsonConverterBuilder().create()))
        builder.build().create(YouTubeService::class.java)
    }
}
