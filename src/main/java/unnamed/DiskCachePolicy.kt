package unnamed

import com.bumptech.glide.load.engine.DiskCacheStrategy

/** Which forms of a loaded image are kept in the disk cache (Glide's strategies). */
object DiskCachePolicy {
    /** The original data and the decoded, transformed image. */
    @JvmField
    val ALL: DiskCacheStrategy = DiskCacheStrategy.ALL

    /** Nothing. */
    @JvmField
    val NONE: DiskCacheStrategy = DiskCacheStrategy.NONE

    /** The original data only. */
    @JvmField
    val DATA: DiskCacheStrategy = DiskCacheStrategy.DATA

    /** The decoded, transformed image only. */
    @JvmField
    val RESOURCE: DiskCacheStrategy = DiskCacheStrategy.RESOURCE

    /** Chosen by Glide from where the data comes from. */
    @JvmField
    val AUTOMATIC: DiskCacheStrategy = DiskCacheStrategy.AUTOMATIC
}
