package unnamed

import com.bumptech.glide.load.Key
import java.nio.ByteBuffer
import java.security.MessageDigest

/** A cache signature made of one number (an entry id, a file size): loads signed with another number are cached apart. */
class ImageTransformation(private val value: Long) : Key {

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ByteBuffer.allocate(8).putLong(value).array())
    }

    override fun equals(other: Any?): Boolean = other is ImageTransformation && other.value == value

    override fun hashCode(): Int = value.hashCode()
}
