package unnamed

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

/** Glide's request options under the short names the app calls ([j], [A]). */
class fz4 : RequestOptions() {

    /** Same as [diskCacheStrategy]. */
    fun j(strategy: DiskCacheStrategy): fz4 = diskCacheStrategy(strategy) as fz4

    /** Same as [override]: the image is decoded at [width] x [height]. */
    fun A(width: Int, height: Int): fz4 = override(width, height) as fz4
}
