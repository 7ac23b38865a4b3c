package unnamed

import android.content.Context
import androidx.annotation.DimenRes

/** The size of an avatar from the dimensions [widthRes] and [heightRes]. */
fun resolveAvatarSize(context: Context, @DimenRes widthRes: Int, @DimenRes heightRes: Int): ImageSize =
    ImageSize(context.resources.getDimensionPixelSize(widthRes), context.resources.getDimensionPixelSize(heightRes))
