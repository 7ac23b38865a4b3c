package unnamed

import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions

/** The transition images are shown with: a short cross fade. */
object DefaultTransitions {

    @JvmStatic
    fun create(): BitmapTransitionOptions = BitmapTransitionOptions.withCrossFade()
}
