package unnamed

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View

/**
 * Image target that ignores a null drawable unless the current drawable is a bitmap that was
 * already recycled.
 */
class RecycleSafeTarget<T : Drawable>(view: View) : DrawableViewTarget(view) {

    /**
     * A null drawable normally leaves the current image in place. It is applied only when the
     * current bitmap is already recycled, so a recycled bitmap is never drawn.
     */
    override fun setDrawable(resource: Drawable?) {
        if (resource == null && getCurrentDrawable() != null) {
            val currentResource = getCurrentDrawable()
            if (currentResource is BitmapDrawable) {
                val currentBitmapDrawable = currentResource
                if (currentBitmapDrawable.bitmap != null && currentBitmapDrawable.bitmap.isRecycled) {
                    super.setDrawable(resource)
                }
            }
        } else {
            super.setDrawable(resource)
        }
    }

    override fun setResource(resource: Any?) {
        // Casts to Drawable, so any other resource type throws ClassCastException.
        setDrawable(resource as Drawable?)
    }
}
