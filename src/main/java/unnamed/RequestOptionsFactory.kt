package unnamed

import com.bumptech.glide.request.RequestOptions

/** Makes the request options image loads start from. */
object RequestOptionsFactory {
    @JvmStatic
    fun getDefault(): RequestOptions = RequestOptions()
}
