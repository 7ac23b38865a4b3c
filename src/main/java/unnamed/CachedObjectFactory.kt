package unnamed

import java.nio.ByteBuffer

/**
 * Each get call returns a new CachedObject that wraps the same buffer and is tagged with this
 * factory's hashCode. Because release does nothing, the buffer stays referenced.
 */
class CachedObjectFactory(private val slot: Int, private val buffer: ByteBuffer) : CacheableFactory {
    override fun getSlot(): Int = slot

    override fun getType(): Class<CachedObject> = CachedObject::class.java

    override fun get(): Any = CachedObject(this.hashCode(), buffer)

    override fun release() = Unit
}
