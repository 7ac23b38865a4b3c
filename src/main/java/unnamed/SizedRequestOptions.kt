package unnamed

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

/** Glide's request options under the short names the app calls ([j], [A]). */
class SizedRequestOptions : RequestOptions() {

    /** Same as [diskCacheStrategy]. */
    fun j(strategy: DiskCacheStrategy): SizedRequestOptions = diskCacheStrategy(strategy) as SizedRequestOptions

    /** Same as [override]: the image is decoded at [width] x [height]. */
    fun A(width: Int, height: Int): SizedRequestOptions = override(width, height) as SizedRequestOptions
}
