package unnamed

import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.dortatra.wcl.URI

/**
 * A request for an avatar: the picture of the contact [Builder.contactId], or of the contact
 * behind the first of [Builder.uris] that has one, at [Builder.size], cut to the avatar style
 * and transformed, shown in [Builder.target] and/or given to the callbacks; the placeholder is
 * used when there is no picture. Run it with [ImageLoader.load].
 */
class ImageRequest(builder: Builder) {

    val contactId: Long = builder.contactId
    val uris: List<URI> = ArrayList(builder.uris)
    val size: ImageSize? = builder.size
    val style: AvatarStyle? = builder.style
    val placeholder: Int = builder.placeholder
    val scale: Float = builder.scale
    val animate: Boolean = builder.animate && builder.animated
    val circular: Boolean = builder.circular
    val fallbackEnabled: Boolean = builder.fallbackEnabled
    val cacheKey: Any? = builder.cacheKey
    val transformations: List<BitmapTransformation> = ArrayList(builder.transformations)
    val target: ImageView? = builder.target
    val callback: ImageSource? = builder.callback
    val listener: ImageSource? = builder.listener

    /** Collects the parts of an [ImageRequest]. */
    class Builder {
        /** The contact whose picture is wanted; -1 for none (then [uris] are used). */
        @JvmField
        var contactId: Long = -1L

        /** Addresses whose contacts' pictures are wanted, in order of preference. */
        @JvmField
        var uris: MutableList<URI> = ArrayList()

        @JvmField
        var size: ImageSize? = null

        @JvmField
        var style: AvatarStyle? = null

        /** Drawable resource shown when there is no picture; 0 for none. */
        @JvmField
        var placeholder: Int = 0

        /** Part of the picture's size it is decoded at before scaling, 1 for full size. */
        @JvmField
        var scale: Float = 1f

        @JvmField
        var animate: Boolean = true

        @JvmField
        var animated: Boolean = true

        /** Cut the picture to a circle whatever the style says. */
        @JvmField
        var circular: Boolean = false

        /** Show the placeholder when there is no picture. */
        @JvmField
        var fallbackEnabled: Boolean = true

        /** Key the result is kept under in the memory cache; null for the request's own key. */
        @JvmField
        var cacheKey: Any? = null

        @JvmField
        val transformations: MutableList<BitmapTransformation> = ArrayList()

        @JvmField
        var target: ImageView? = null

        @JvmField
        var callback: ImageSource? = null

        @JvmField
        var listener: ImageSource? = null

        fun setUris(uris: List<URI?>?) {
            this.uris = ArrayList(uris?.filterNotNull() ?: emptyList())
        }

        fun build(): ImageRequest = ImageRequest(this)
    }

    /** The key the result is cached under. */
    fun key(): Any = cacheKey ?: listOf(contactId, uris.map { it.toString() }, size?.toString(), style, circular)
}
