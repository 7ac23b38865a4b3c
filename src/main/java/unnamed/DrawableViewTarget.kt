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
    open fun setDrawable(resource: Drawable?) {
        val target = getView()
        if (target is ImageView) {
            target.setImageDrawable(resource)
        } else {
            target.background = resource
        }
    }

    /** The drawable the view shows now, or null. */
    fun getCurrentDrawable(): Drawable? {
        val target = getView()
        return if (target is ImageView) target.drawable else target.background
    }

    /** Shows a loaded resource; anything that is not a drawable clears the view. */
    open fun setResource(resource: Any?) {
        setDrawable(resource as? Drawable)
    }

    override fun onResourceReady(resource: Any, transition: Transition<in Any>?) {
        setResource(resource)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        setDrawable(errorDrawable)
    }

    override fun onResourceCleared(placeholder: Drawable?) {
        setDrawable(placeholder)
    }
}
