/*
 * Builds the YouTubeService Retrofit client once, on first access of youtubeService, over a
 * basic-auth connection wrapped in PushClient, with JSON conversion.
 */
package unnamed

import com.ixvano.android.msg.settings.SettingsManager
import retrofit2.Retrofit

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

            val builder = Retrofit.Builder()
            builder.callFactory(okHttpClient)
            // The base URL is read from settings at first access only, so later changes to that
            // setting do not reach the built service.
            builder.baseUrl((SettingsManager.getInstance() as SettingsManagerImpl).getValue(SettingKey.YOUTUBE_SERVICE_URL))
            builder.addConverterFactory(JsonConverterFactory.create())

            builder.build().create(YouTubeService::class.java)
        }
}
