package unnamed

object YouTubeServiceHolder {
    @JvmField
    val youtubeService: Lazy<YouTubeService> =
        lazy {
            val client =
                ConnectionFactory.create(
                    ConnectionFactory.instance,
                    ServerConfig("YouTube", "", true, true),
                    ConnectionMode.BASIC
                )
            val okHttpClient = PushClient(client)

            val builder = x15.b()
            builder.b_3 = okHttpClient
            builder.a("https://www.googleapis.com/youtube/v3/")
            // The converter factory is added before build, so responses can be parsed into
            // YouTubeService results.
            builder.d.add(ResponseConverterFactory.create())

            builder.b().b(YouTubeService::class.java)
        }
}
