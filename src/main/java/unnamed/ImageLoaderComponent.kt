package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * The image loader bound to one context: it starts loads of images given by path, URL or file
 * id, which stop with the context's lifecycle.
 */
open class ImageLoaderComponent(val context: Context) {

    val requestManager: RequestManager = Glide.with(context)

    /** A load of the image at [model] (path, URL, uri or file id) as a drawable. */
    fun load(model: String?): ImageLoadRequest<Drawable> = ImageLoadRequest(requestManager.load(resolve(model)))

    /** A load of the image at [model] as a bitmap. */
    fun loadBitmap(model: String?): ImageLoadRequest<Bitmap> =
        ImageLoadRequest(requestManager.asBitmap().load(resolve(model)))

    /** Stops the load shown in [target] (a view or target). */
    fun clear(target: android.view.View) = requestManager.clear(target)

    /** A file id stands for a file of the file store; paths, URLs and uris stay as they are. */
    private fun resolve(model: String?): String? {
        if (model.isNullOrEmpty() || model.contains(":") || model.startsWith("/")) return model
        return FileManagerProvider.getInstance().getFile(model).absolutePath
    }

    companion object {
        @JvmStatic
        fun get(context: Context): ImageLoaderComponent = ImageLoader.with(context)
    }
}
