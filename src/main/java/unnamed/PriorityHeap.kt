/*
 * Array-backed binary min-heap of scheduled tasks. Each node is told its own slot through setIndex
 * or heapIndex whenever it moves, so it can later be removed from the middle by index. The size
 * lives in a volatile field updated through SIZE_UPDATER. The add, removeAt, siftUp and swap
 * methods keep the heap order, where no child sorts before its parent.
 */
package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

/**
 * Binary min-heap whose nodes keep track of their own position in it.
 */
@InternalApi
open class PriorityHeap<T> where T: TaskResultCallback, T : Comparable<T> {
    /**
     * Read and written only through SIZE_UPDATER, so the field name must stay "_size" and the type
     * must stay Int.
     */
    @Volatile
    private var _size = 0
    /**
     * Backing array of length 4 or more; slots from size upward are null.
     */
    @JvmField
    var items: Array<T?>? = null

    @PublishedApi
    internal fun add(node: TaskLoop.ScheduledTask) {
        // The node is linked to this heap only when this heap is a TaskLoop.TaskQueue; otherwise
        // its heap is set to null.
        node.setHeap(this as? TaskLoop.TaskQueue)
        val result: Array<T?>
        val i = items
        if (i == null) {
            result = arrayOfNulls<TaskResultCallback>(4) as Array<T?>
            items = result
        } else if (SIZE_UPDATER[this] >= i.size) {
            result = i.copyOf(SIZE_UPDATER[this] * 2)
            items = result
        } else {
            result = i
        }
        val size: Int = SIZE_UPDATER[this]
        SIZE_UPDATER[this] = size + 1
        result[size] = node as T
        // The new node starts in the last slot, and siftUp moves it toward the root while its
        // parent is larger.
        node.heapIndex = size
        siftUp(size)
    }

    @PublishedApi
    internal fun removeAt(index: Int): T {
        val arr = items!!
        // The last element is swapped into the freed slot. For example, with size 5, removeAt(1)
        // swaps slots 1 and 4, re-sorts slot 1, and returns the node now in slot 4.
        SIZE_UPDATER[this] = SIZE_UPDATER[this] - 1
        if (index < SIZE_UPDATER[this]) {
            swap(index, SIZE_UPDATER[this])
            val parent = (index - 1) / 2
            // If the moved element is smaller than its parent it can only rise; otherwise it can
            // only sink.
            if (index > 0 && arr[index]!! < arr[parent]!!) {
                swap(index, parent)
                siftUp(parent)
            } else {
                // sift down towards the smaller child
                var i = index
                while (true) {
                    val j = 2 * i + 1
                    if (j >= SIZE_UPDATER[this]) break
                    val current = items!!
                    var k = 2 * i + 2
                    if (k < SIZE_UPDATER[this]) {
                        // Ties go to the left child.
                        if (current[k]!! >= current[j]!!) k = j
                    } else {
                        k = j
                    }
                    if (current[i]!! <= current[k]!!) break
                    swap(i, k)
                    i = k
                }
            }
        }
        // The removed node is detached: its heap is set to null and its index to -1, and its slot
        // is cleared.
        val result: T = arr[SIZE_UPDATER[this]]!!
        result.setHeap(null)
        result.setIndex(-1)
        arr[SIZE_UPDATER[this]] = null
        return result
    }

    fun siftUp(
        k0: Int //start index
    ) {
        var k = k0
        while (k > 0) {
            val arr = items!!
            val p = (k - 1) / 2
            if (arr[p]!! <= arr[k]!!) return
            swap(k, p)
            k = p
        }
    }

    fun swap(i: Int, j: Int) {
        val arr = items!!
        val tmp = arr[i]!!
        arr[i] = arr[j]
        arr[j] = tmp
        // Both nodes learn their new positions so that a later removeAt(index) targets the right
        // slot.
        arr[i]!!.setIndex(i)
        arr[j]!!.setIndex(j)
    }

    companion object {
        @JvmField
        val SIZE_UPDATER = AtomicIntegerFieldUpdater.newUpdater(
            PriorityHeap::class.java,
            "_size"
        )
    }
}
