package unnamed

import java.util.concurrent.atomic.AtomicReferenceArray

/**
 * One segment of a semaphore's queue of waiters: segments are numbered by [id] and each links to
 * the one before it; each holds [SemaphoreKt.a] cells.
 */
class SemaphoreSegment(
    @JvmField val id: Long,
    prev: SemaphoreSegment?,
    pointers: Int
) {
    /** The segment before this one, or null for the first. */
    @JvmField
    @Volatile
    var prev: SemaphoreSegment? = prev

    /** Number of pointers that still reference this segment. */
    @JvmField
    @Volatile
    var pointers: Int = pointers

    /** The waiter cells of this segment. */
    @JvmField
    val cells = AtomicReferenceArray<Any?>(SemaphoreKt.a)
}
