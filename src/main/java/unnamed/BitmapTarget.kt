package unnamed

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Receives a bitmap that an image load ([ImageRequestManager.BitmapRequest.into]) produced, or
 * hears that the load failed. The bitmap is handed over as [onResourceReady]'s resource.
 */
abstract class BitmapTarget {

    /** The bitmap was loaded ([resource] is the [Bitmap]). */
    abstract fun onResourceReady(resource: Any, transition: TargetTransition<*>?)

    /** The load failed; [errorDrawable] is the error image set on the load, if any. */
    open fun onLoadFailed(errorDrawable: Drawable?) {
    }

    /** The bitmap given before is no longer valid and must not be drawn any more. */
    open fun onLoadCleared(placeholder: Drawable?) {
    }

    /** Hands [bitmap] over as a loaded resource. */
    fun onBitmapLoaded(bitmap: Bitmap) = onResourceReady(bitmap, null)

    /** This target as Glide's target of a bitmap load. */
    fun asGlideTarget(): CustomTarget<Bitmap> = object : CustomTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) =
            this@BitmapTarget.onResourceReady(resource, transition)

        override fun onLoadFailed(errorDrawable: Drawable?) = this@BitmapTarget.onLoadFailed(errorDrawable)

        override fun onLoadCleared(placeholder: Drawable?) = this@BitmapTarget.onLoadCleared(placeholder)
    }
}
