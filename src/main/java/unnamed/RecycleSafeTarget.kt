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
    override fun e(resource: Drawable?) {
        if (resource == null && i() != null) {
            val currentResource = i()
            if (currentResource is BitmapDrawable) {
                val currentBitmapDrawable = currentResource
                if (currentBitmapDrawable.bitmap != null && currentBitmapDrawable.bitmap.isRecycled) {
                    super.e(resource)
                }
            }
        } else {
            super.e(resource)
        }
    }

    override fun l(resource: Any?) {
        // Casts to Drawable, so any other resource type throws ClassCastException.
        e(resource as Drawable?)
    }
}
