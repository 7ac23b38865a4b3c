package unnamed

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.signature.ObjectKey
import com.dortatra.wcl.COMLibApp

/**
 * Loads a picture (path, URL or uri; for a video its first frame) as a bitmap of about the given
 * size, e.g. for a thumbnail or a cover; the timestamp tells versions of the same image apart
 * in the cache. The result goes to a [BitmapCallback] on the UI thread.
 */
object ThumbnailLoader {

    /**
     * Starts the load; returns the running load, which can be cancelled. A size
     * of Int.MIN_VALUE (or 0) asks for the original size.
     */
    @JvmStatic
    fun load(path: String?, width: Int, height: Int, timestamp: Long, callback: BitmapCallback): ImageLoadingRequest {
        val target = object : CustomTarget<Bitmap>(sizeOf(width), sizeOf(height)) {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                callback.onResult(resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                callback.onResult(null)
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                callback.onCancelled()
            }
        }
        val start = Runnable {
            Glide.with(COMLibApp.getContext())
                .asBitmap()
                .load(path)
                .signature(ObjectKey(timestamp))
                .into(target)
        }
        if (Looper.myLooper() == Looper.getMainLooper()) start.run() else Handler(Looper.getMainLooper()).post(start)
        return ImageLoadingRequest(path, target)
    }

    private fun sizeOf(value: Int): Int = if (value <= 0) Target.SIZE_ORIGINAL else value
}
