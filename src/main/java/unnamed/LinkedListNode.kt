package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * Doubly-linked concurrent list node with remove function.
 */
abstract class LinkedListNode<N : LinkedListNode<N>>(prev: N?) {

    @Volatile
    private var _next: Any? = null

    @Volatile
    private var _prev: Any? = prev

    /**
     * Uses lazySet, an ordered write that other threads may see a little later.
     */
    fun clearPrev() {
        prevUpdater.lazySet(this, null)
    }

    /**
     * The next node, or `null` when there is none or the list has been closed.
     */
    val next: N?
        get() {
            val next = nextUpdater.get(this)
            // CLOSED is stored in _next, and next reports it as null, the same as the end of the
            // list.
            if (next === ListMarkers.CLOSED) {
                return null
            }
            @Suppress("UNCHECKED_CAST")
            return next as N?
        }

    /**
     * Unlinks this node by connecting its closest alive neighbours; the last node is never unlinked.
     */
    fun remove() {
        // The last node (next is null) stays linked, so the list always keeps a tail.
        if (next == null) {
            return
        }
        while (true) {
            // closest node on the left that is not removed
            var prev = prevUpdater.get(this) as LinkedListNode<*>?
            while (prev != null && prev.isRemoved) {
                prev = prevUpdater.get(prev) as LinkedListNode<*>?
            }
            // closest node on the right that is not removed, or the last one
            var next: LinkedListNode<*> = this.next!!
            while (next.isRemoved) {
                // Stops at the last node even when it is removed, since it has no successor.
                next = next.next ?: break
            }
            while (true) {
                val current = prevUpdater.get(next)
                // A null prev in next is kept null, so the head stays without a predecessor.
                val updated = if (current == null) null else prev
                if (prevUpdater.compareAndSet(next, current, updated)) {
                    break
                }
            }
            if (prev != null) {
                // Skipping this node from the left; only the right side is updated by CAS.
                nextUpdater.set(prev, next)
            }
            // a neighbour got removed meanwhile, so link again
            if (next.isRemoved && next.next != null || prev != null && prev.isRemoved) {
                continue
            }
            return
        }
    }

    abstract val isRemoved: Boolean

    companion object {
        @JvmField
        val nextUpdater: AtomicReferenceFieldUpdater<LinkedListNode<*>, Any> =
                AtomicReferenceFieldUpdater.newUpdater(LinkedListNode::class.java, Any::class.java, "_next")

        @JvmField
        val prevUpdater: AtomicReferenceFieldUpdater<LinkedListNode<*>, Any> =
                AtomicReferenceFieldUpdater.newUpdater(LinkedListNode::class.java, Any::class.java, "_prev")
    }

}
