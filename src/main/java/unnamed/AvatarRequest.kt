package unnamed

import android.widget.ImageView
import com.dortatra.wcl.URI

/**
 * A request for an avatar: the picture at [url], else the drawable [id], else the avatar of the
 * first of [uris]; drawn in [size] with [style], and handed to the [listener] (or [callback]).
 */
open class AvatarRequest(builder: Builder) {

    @JvmField
    val listener: Any? = builder.listener ?: builder.callback

    @JvmField
    val size: ImageSize? = builder.size

    @JvmField
    val uris: List<URI?> = ArrayList(builder.uris)

    @JvmField
    val useCache: Boolean = builder.useCache

    @JvmField
    val placeholder: Any? = builder.placeholder

    @JvmField
    val style: Any? = builder.style

    @JvmField
    val showPlaceholder: Boolean = builder.showPlaceholder

    @JvmField
    val id: Int = builder.id

    @JvmField
    val url: String? = builder.url ?: builder.avatarKey

    /** The view the avatar is shown in, or null when it goes to the [listener]. */
    @JvmField
    val imageView: ImageView? = builder.imageView

    /** Where the avatar comes from ([AvatarSourceFactory]). */
    @JvmField
    val source: AvatarSource? = builder.source

    /** Whether the avatar is cut to a circle. */
    @JvmField
    val circle: Boolean = builder.circle

    /** Describes an [AvatarRequest]. */
    open class Builder {
        @JvmField
        var listener: Any? = null

        @JvmField
        var callback: Any? = null

        @JvmField
        var size: ImageSize? = null

        @JvmField
        val uris: MutableList<URI?> = ArrayList()

        @JvmField
        var useCache: Boolean = true

        @JvmField
        var placeholder: Any? = null

        @JvmField
        var style: Any? = null

        @JvmField
        var showPlaceholder: Boolean = false

        /** A drawable resource to show (0 for none). */
        @JvmField
        var id: Int = 0

        @JvmField
        var url: String? = null

        /** Whose avatar it is. */
        @JvmField
        var peer: URI? = null

        /** Where the avatar picture is (a chatbot's avatar address); used when there is no [url]. */
        @JvmField
        var avatarKey: String? = null

        @JvmField
        var type: AvatarType? = null

        /** Whether the avatar is of a group (drawn from the avatars of its members). */
        @JvmField
        var isGroup: Boolean = false

        @JvmField
        var imageView: ImageView? = null

        @JvmField
        var source: AvatarSource? = null

        @JvmField
        var circle: Boolean = false

        fun build(): AvatarRequest = AvatarRequest(this)

        fun setUris(list: List<URI?>?): Builder {
            uris.clear()
            if (list != null) {
                uris.addAll(list)
            }
            return this
        }
    }
}
