package unnamed

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Follows the load of the profile picture shown full screen: once it is shown the picture
 * counts as defined, and a failed load is logged (the placeholder stays).
 */
class ProfileImageRequestListener(private val fragment: ProfileImagePreviewFragment) : RequestListener<Drawable> {

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
        AppLog.warning(fragment.logTag, "loadProfileImage", "Unable to load $model: $e")
        return false
    }

    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        fragment.avatarNotDefined = false
        return false
    }
}
