package unnamed

import com.bumptech.glide.request.target.Target

/** Where a loaded image goes (a view or a size to decode to): the target of the image library. */
class ImageTarget(@JvmField val target: Target<*>?) {
    override fun toString(): String = "ImageTarget($target)"
}
