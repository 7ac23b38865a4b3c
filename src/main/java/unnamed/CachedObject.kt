package unnamed

import android.graphics.Bitmap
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

    /** A copy of the frame shown now. */
    fun getFrameBitmap(): Bitmap = currentFrame

    init {
        synchronized(Companion) { instanceCount++ }
    }

    companion object {
        /** How many of these drawables were created in this process. */
        @JvmStatic
        @Volatile
        var instanceCount = 0
            private set
    }
}
