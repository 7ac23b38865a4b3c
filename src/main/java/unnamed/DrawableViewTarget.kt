package unnamed

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Glide target that shows loaded drawables in any view: as the image of an [ImageView], as the
 * background of other views. Placeholders and error drawables are shown the same way.
 */
open class DrawableViewTarget(view: View) : CustomViewTarget<View, Any>(view) {

    /** Shows [resource] in the view; null clears it. */
    open fun e(resource: Drawable?) {
        val target = getView()
        if (target is ImageView) {
            target.setImageDrawable(resource)
        } else {
            target.background = resource
        }
    }

    /** The drawable the view shows now, or null. */
    fun i(): Drawable? {
        val target = getView()
        return if (target is ImageView) target.drawable else target.background
    }

    /** Shows a loaded resource; anything that is not a drawable clears the view. */
    open fun l(resource: Any?) {
        e(resource as? Drawable)
    }

    override fun onResourceReady(resource: Any, transition: Transition<in Any>?) {
        l(resource)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        e(errorDrawable)
    }

    override fun onResourceCleared(placeholder: Drawable?) {
        e(placeholder)
    }
}
