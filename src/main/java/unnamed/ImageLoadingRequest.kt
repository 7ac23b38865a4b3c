package unnamed

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.dortatra.wcl.COMLibApp

/**
 * A load of the image at [url] that can be cancelled ([cancel]): the running load ([target], when
 * known) is cleared and its result dropped.
 */
class ImageLoadingRequest @JvmOverloads constructor(@JvmField val url: String?, @JvmField val target: Any? = null) {

    @Volatile
    var cancelled: Boolean = false
        private set

    fun cancel() {
        cancelled = true
        val running = target as? Target<*> ?: return
        val context = COMLibApp.getContext() ?: return
        Glide.with(context).clear(running)
    }
}
