package unnamed

/** The client of the YouTube Data API, made when first used ([YouTubeServiceHolder]). */
object YouTubeApi {

    @JvmField
    val service: Lazy<YouTubeService> = YouTubeServiceHolder.youtubeService
}
