package unnamed

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.dortatra.wcl.COMLibApp

/**
 * Loads avatars: the picture at the request's url (through Glide), or its drawable; the result goes
 * to the request's listener when it is a [LogoLoadCallback].
 */
open class AvatarLoader : AvatarLoaderApi {

    private val mainHandler = Handler(Looper.getMainLooper())

    override fun load(request: AvatarRequest) {
        val context = COMLibApp.getContext() ?: return
        val url = request.url
        if (!url.isNullOrEmpty()) {
            mainHandler.post {
                val size = request.size
                val builder = Glide.with(context).load(url)
                val sized = if (size != null && size.width > 0 && size.height > 0) builder.override(size.width, size.height) else builder
                sized.into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        deliver(request, resource)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                        (request.listener as? LogoLoadCallback)?.onLoadCleared()
                    }
                })
            }
            return
        }
        if (request.id != 0) {
            val drawable = ContextCompat.getDrawable(context, request.id) ?: return
            mainHandler.post { deliver(request, drawable) }
        }
    }

    /** Loads the avatar [builder] describes. */
    fun load(builder: AvatarRequest.Builder) {
        load(AvatarRequest(builder))
    }

    private fun deliver(request: AvatarRequest, drawable: Drawable) {
        (request.listener as? LogoLoadCallback)?.onLogoLoaded(drawable)
            ?: Logger3.debug("AvatarLoader", "load", "No listener for the avatar of ${request.uris}")
    }

    companion object {
        private val shared by lazy { AvatarLoader() }

        /** Loads the avatar described by [request] (an [AvatarRequest] or its builder). */
        @JvmStatic
        fun load(request: Any?) {
            when (request) {
                is AvatarRequest -> shared.load(request)
                is AvatarRequest.Builder -> shared.load(request)
                else -> Logger3.warn("AvatarLoader", "load", "Not an avatar request: $request")
            }
        }
    }
}
