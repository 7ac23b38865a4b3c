package unnamed

import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.ImageHeaderParserUtils
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer

/**
 * Decodes GIF streams into a direct byte buffer when animation is not disabled.
 */
class GifDecoder(
    byteArrayPool: LruArrayPool,
    parsers: ArrayList<ImageHeaderParser>
) : ImageDecoder {
    /**
     * Pool and parsers are kept for header sniffing in handles.
     */
    val byteArrayPool: ArrayPool = byteArrayPool
    val parsers: List<ImageHeaderParser> = parsers

    @Throws(IOException::class)
    override fun handles(source: InputStream, options: DecodeOptions): Boolean {
        val imageType = ImageHeaderParserUtils.getType(parsers, source, byteArrayPool)
        // The DISABLE_ANIMATION option must be present; a missing key throws on the non-null
        // assertion.
        return imageType == ImageHeaderParser.ImageType.GIF && !(options.get(GifOptionKey.DISABLE_ANIMATION)!! as Boolean)
    }

    @Throws(IOException::class)
    override fun decode(
        source: InputStream,
        width: Int,
        height: Int,
        options: DecodeOptions
    ): CacheableFactory {
        // The whole stream is read; its length is the number of bytes read.
        val byteArray = source.readBytes()
        val available = byteArray.size

        // The direct buffer is sized by the bytes actually read, and all of byteArray is put into
        // it.
        val bb = ByteBuffer.allocateDirect(byteArray.size)
        bb.put(byteArray)

        return CachedObjectFactory(available, bb)
    }
}
