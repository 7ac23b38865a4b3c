package unnamed

/**
 * Marks a state slot that holds nothing yet.
 */
@JvmField
val NONE_MARKER: Any = Marker("NONE")

/**
 * Owner of a lock: the party on whose behalf it is taken and released.
 */
interface StateOwner

/**
 * Base of locks that are taken on behalf of an owner of type [O].
 */
abstract class SemaphoreBase<O> {
    /** Takes the lock for [owner] when it is free; returns whether it was taken. */
    abstract fun tryLock(owner: O): Boolean
}
