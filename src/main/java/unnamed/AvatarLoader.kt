package unnamed

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.URI

/**
 * Loads avatars: the picture at the request's url (through Glide), a group's own picture, or its
 * drawable; the result goes to the request's listener when it is a [LogoLoadCallback].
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
        val group = ImageLoader.readGroupPicture(request.uris.firstOrNull())
        if (group != null) {
            mainHandler.post { deliver(request, BitmapDrawable(context.resources, group)) }
        } else if (request.id != 0) {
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
            ?: AppLog.debug("AvatarLoader", "load", "No listener for the avatar of ${request.uris}")
    }

    /**
     * Describes the avatar of the first of [uris] for [avatarView], in the shape of [temp]; the
     * placeholder shows when there is no picture and [showIfMissing].
     */
    class Builder {
        @JvmField
        var avatarView: ImageView? = null

        @JvmField
        var temp: AvatarStyle? = null

        @JvmField
        val uris: MutableList<URI> = ArrayList()

        /** Whether the avatar is looked up before it is shown; with [prefetchFromUris], by [uris]. */
        @JvmField
        var preFetch = false

        @JvmField
        var prefetchFromUris = true

        @JvmField
        var showIfMissing = false

        private var crop = false

        /** Whether the picture is cut to the style's shape. */
        fun setUiComponentUsesCrop(crop: Boolean) {
            this.crop = crop
        }

        fun toImageRequest(): ImageRequest {
            val request = ImageRequest.Builder()
            request.target = avatarView
            request.style = temp
            request.setUris(uris)
            request.circular = crop && temp == AvatarStyle.CIRCLE
            request.fallbackEnabled = showIfMissing
            request.placeholder = AvatarPlaceholders.create(uris.firstOrNull(), false)
            return ImageRequest(request)
        }
    }

    companion object {
        private val shared by lazy { AvatarLoader() }

        /** Loads the avatar described by [request] (an [AvatarRequest] or its builder). */
        @JvmStatic
        fun load(request: Any?) {
            when (request) {
                is AvatarRequest -> shared.load(request)
                is AvatarRequest.Builder -> shared.load(request)
                else -> AppLog.warn("AvatarLoader", "load", "Not an avatar request: $request")
            }
        }
    }
}
