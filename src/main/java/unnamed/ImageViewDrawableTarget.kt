package unnamed

import android.widget.ImageView
import com.bumptech.glide.request.target.DrawableImageViewTarget

/**
 * Glide target that puts a loaded drawable onto an [ImageView].
 */
class ImageViewDrawableTarget(view: ImageView) : DrawableImageViewTarget(view)
