/*
 * Glide listener for a chat thumbnail. On either outcome it clears the pending key in the
 * ImageLoadTag stored on the view, records the loaded key only on success, and notifies the
 * optional callback.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target
import com.ixvano.android.msg.R

class ChatImageLoadListener(
    private val imageView: ImageView,
    private val callback: ImageLoadCallback?,
    private val thumbnailKey: String?
) : BaseRequestListener() {
    override fun onLoadFailed(
        exception: GlideException?,
        model: Any,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        // The tag may be missing, so every update is null-safe; a failed load leaves neither a
        // loaded nor a pending key.
        val chatImageView = imageView.getTag(R.id.tag_glide_discard) as ImageLoadTag?
        chatImageView?.loadedKey = null
        chatImageView?.pendingKey = null
        AppLog.debug(
            "ChatImageHelper",
            "getThumbnailRequest.onLoadFailed",
            "Loading thumbnail failed. $chatImageView"
        )
        callback?.onFailed()
        super.onLoadFailed(exception, model, target, isFirstResource)
        // Returning false lets Glide go on to hand the failure to the target, just as
        // onResourceReady does for success.
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        val chatImageView = imageView.getTag(R.id.tag_glide_discard) as ImageLoadTag?
        chatImageView?.loadedKey = thumbnailKey
        chatImageView?.pendingKey = null
        callback?.onLoaded()
        return false
    }
}
