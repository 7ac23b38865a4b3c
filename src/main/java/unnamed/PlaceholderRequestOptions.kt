package unnamed

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.request.RequestOptions

/**
 * The app's Glide request options, with the calls the app makes on them.
 */
class PlaceholderRequestOptions : RequestOptions() {

    /** Copies the options that are set in [other] onto these. */
    fun S(other: BaseRequestOptions<*>): PlaceholderRequestOptions = apply(other) as PlaceholderRequestOptions

    /** Sets the drawable shown while the load is in progress. */
    fun W(drawable: Drawable?): PlaceholderRequestOptions = placeholder(drawable) as PlaceholderRequestOptions
}
