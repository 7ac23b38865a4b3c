package unnamed

import android.graphics.drawable.Drawable
import com.bumptech.glide.TransitionOptions

/**
 * Transition options for drawable loads; as constructed it shows the result without an animation.
 */
class PlainDrawableTransition : TransitionOptions<PlainDrawableTransition, Drawable>()
