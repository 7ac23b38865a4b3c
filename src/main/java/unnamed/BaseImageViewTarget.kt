package unnamed

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.request.target.ImageViewTarget

/**
 * Glide target that shows loaded drawables in an [ImageView]; subclasses decide how a resource
 * is set through [setResource].
 */
abstract class BaseImageViewTarget<T : Drawable>(view: ImageView, waitForLayout: Boolean) :
    ImageViewTarget<T>(view, waitForLayout) {

    /** Display mode chosen by the subclass; 0 is the default mode. */
    @JvmField
    var mode: Int = 0

    /** The drawable the view shows now, or null. */
    fun currentDrawable(): Drawable? = currentDrawable

    override fun setDrawable(drawable: Drawable?) {
        super.setDrawable(drawable)
    }

    override fun setResource(resource: T?) {
        view.setImageDrawable(resource)
    }
}
