package unnamed

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target
import com.dortatra.wcl.FileTransferInfo
import pl.droidsonroids.gif.GifDrawable
import java.io.File
import java.io.IOException

/** Shows the sticker of a message in its image view. */
object StickerImageBinder {

    /**
     * Shows the sticker of transfer [info] in [imageView]: the animated GIF [animatedPath] when
     * [animate] is set and it decodes (a [GifDrawable], handed to [callback] to play), otherwise the
     * still image [imagePath] through Glide (kept out of the memory cache when [skipMemoryCache]).
     */
    @JvmStatic
    fun bind(imageView: ImageView, info: FileTransferInfo, imagePath: String?, animatedPath: String?,
             animate: Boolean, skipMemoryCache: Boolean, callback: ImageLoadCallback?) {
        AppLog.debug("StickerImageBinder", "bind", "file=${info.fileName} image=$imagePath animated=$animatedPath")
        callback?.onLoadStarted()
        if (animate && !animatedPath.isNullOrEmpty()) {
            val gif = try {
                GifDrawable(animatedPath)
            } catch (e: IOException) {
                AppLog.warn("StickerImageBinder", "bind", "Cannot decode $animatedPath: $e")
                null
            } catch (e: UnsatisfiedLinkError) {
                AppLog.warn("StickerImageBinder", "bind", "GIF decoder not available: $e")
                null
            }
            if (gif != null) {
                imageView.setImageDrawable(gif)
                callback?.onImageLoaded(gif)
                return
            }
        }
        if (imagePath.isNullOrEmpty()) {
            imageView.setImageDrawable(null)
            callback?.onLoadCleared()
            return
        }
        Glide.with(imageView).load(File(imagePath)).skipMemoryCache(skipMemoryCache)
            .listener(object : BaseRequestListener() {
                override fun onLoadFailed(exception: GlideException?, model: Any, target: Target<Drawable>,
                                          isFirstResource: Boolean): Boolean {
                    callback?.onLoadFailed()
                    return super.onLoadFailed(exception, model, target, isFirstResource)
                }

                override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>,
                                             dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    callback?.onImageLoaded(resource)
                    return false
                }
            })
            .into(imageView)
    }
}
