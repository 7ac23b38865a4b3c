package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.core.content.ContextCompat
import com.dortatra.wcl.COMLibApp
import java.net.URL

/** Makes the loaders of the avatars that are pictures on the web (chatbot icons). */
object AvatarLoaderFactory {
    @JvmStatic
    fun create(): UrlAvatarLoader = UrlAvatarLoader()
}

/**
 * Loads on the calling thread the avatar at a request's [AvatarRequest.url]; without one, or when
 * it cannot be read, the request's placeholder drawable (a drawable resource id), or null.
 */
class UrlAvatarLoader {
    fun decode(request: AvatarRequest): Bitmap? {
        val url = request.url
        if (!url.isNullOrEmpty()) {
            try {
                URL(url).openStream().use { stream -> BitmapFactory.decodeStream(stream) }?.let { return it }
            } catch (e: Exception) {
                AppLog.warn("UrlAvatarLoader", "decode", "Unable to load avatar url=$url error=${e.message}")
            }
        }
        val placeholder = request.placeholder as? Int ?: return null
        if (placeholder == 0) {
            return null
        }
        val context = COMLibApp.getContext() ?: return null
        return ContextCompat.getDrawable(context, placeholder)?.let { StandardAvatarLoader.toBitmap(it) }
    }
}
