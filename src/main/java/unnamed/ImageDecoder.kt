package unnamed

import java.io.IOException
import java.io.InputStream

/**
 * Decodes image streams into resources for the image loader.
 */
interface ImageDecoder {
    /** Whether this decoder can decode [source] with the given [options]. */
    @Throws(IOException::class)
    fun handles(source: InputStream, options: DecodeOptions): Boolean

    /** Decodes [source] for a target of [width] x [height]. */
    @Throws(IOException::class)
    fun decode(source: InputStream, width: Int, height: Int, options: DecodeOptions): CacheableFactory
}
