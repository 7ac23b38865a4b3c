package unnamed

import retrofit2.Retrofit as x15

object YouTubeServiceHolder {
    @JvmField
    val youtubeService: Lazy<YouTubeService> =
        lazy {
            val client =
                ConnectionFactory.createClientBuilder(
                    ServerConfig("YouTube", "", true, true),
                    AuthConfig.AuthMode.BASIC
                )
            val okHttpClient = PushClient(client)

            val builder = x15.Builder()
            builder.callFactory(okHttpClient)
            builder.baseUrl("https://www.googleapis.com/youtube/v3/")
            // The converter factory is added before build, so responses can be parsed into
            // YouTubeService results.
            builder.addConverterFactory(JsonConverterFactory.create())

            builder.build().create(YouTubeService::class.java)
        }
}
