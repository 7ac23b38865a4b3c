package unnamed

import com.bumptech.glide.load.engine.DiskCacheStrategy

/** The disk cache strategies under the short names the app uses ([DiskCachePolicy]). */
object DiskCacheStrategies {
    /** Nothing is kept on disk. */
    @JvmField
    val c: DiskCacheStrategy = DiskCachePolicy.NONE
}
