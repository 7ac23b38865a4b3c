package unnamed

import android.content.Context
import com.bumptech.glide.Glide

/**
 * The app's entry to Glide: hands out the image request manager bound to a context's lifecycle.
 */
object GlideApp {

    /** Returns the request manager for [context] (Glide.with). */
    @JvmStatic
    fun with(context: Context): GlideRequests = GlideRequests(Glide.with(context))
}
