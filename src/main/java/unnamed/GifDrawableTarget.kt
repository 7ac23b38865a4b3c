/*
 * Image view target that guards cached drawables. A null drawable is ignored unless the current
 * cached drawable was cleared. Setting the resource the view already shows only resets it, while a
 * different non-null resource first resets the one shown.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.widget.ImageView

class GifDrawableTarget<T : Drawable>(view: ImageView, keepAspect: Boolean) : BaseImageViewTarget<T>(view, keepAspect) {
    init {
        mode = 0
    }

    override fun setDrawable(drawable: Drawable?) {
        if (currentDrawable() is CachedObject) {
            if ((currentDrawable() as CachedObject).isCleared()) {
                super.setDrawable(drawable)
                return
            }
        }
        // Keeps the current drawable rather than blanking the view.
        if (drawable == null) return
        super.setDrawable(drawable)
    }

    override fun setResource(resource: T?) {
        val moments = (this.view as ImageView)
        if (moments.drawable is CachedObject) {
            // Same object already displayed: reset it in place instead of setting it again.
            if (resource != null && moments.drawable == resource && resource is CachedObject) {
                resource.reset()
                return
            }
            if (resource != null) {
                (moments.drawable as CachedObject).reset()
            }
        }
        this.setDrawable(resource)
    }
}
