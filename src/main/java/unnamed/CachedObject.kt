package unnamed

import pl.droidsonroids.gif.GifDrawable
import java.nio.ByteBuffer

/**
 * An animated GIF drawable decoded from a direct byte buffer, tagged with the identity hash of
 * the resource that created it.
 */
open class CachedObject(
    /** Identity hash of the [CachedObjectFactory] that created this drawable. */
    @JvmField val ownerId: Int,
    buffer: ByteBuffer
) : GifDrawable(buffer) {

    /** True once the drawable's native frames were released, so it can no longer be drawn. */
    fun isCleared(): Boolean = isRecycled
}
