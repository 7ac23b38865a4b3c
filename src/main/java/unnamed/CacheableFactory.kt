package unnamed

/**
 * A decoded resource held by the image loader: its size slot, its class, the object itself and a
 * way to release it.
 */
interface CacheableFactory {
    /** Size of the resource in bytes, used to account for it in caches. */
    fun getSlot(): Int

    /** Class of the object that [get] returns. */
    fun getType(): Class<*>

    /** The resource object. */
    fun get(): Any

    /** Releases the resource once no one uses it any more. */
    fun release()
}
