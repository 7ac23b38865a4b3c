package unnamed

import android.content.Context

/** The app's image loader ([ImageLoaderComponent]) that can also cancel its loads ([cancel]). */
open class ImageLoaderImpl(context: Context) : ImageLoaderComponent(context) {

    /** Cancels [request]: its result will not be delivered. */
    fun cancel(request: ImageLoadingRequest?) {
        request?.cancel()
    }
}
