package unnamed

/**
 * A loop of tasks due at a set time: its [TaskQueue] keeps the waiting [ScheduledTask]s in a
 * [PriorityHeap], the one due first at the top.
 */
class TaskLoop {

    /** A task due at [dueTimeNanos]; knows the queue that holds it and its place there. */
    abstract class ScheduledTask(@JvmField val dueTimeNanos: Long) : TaskResultCallback, Comparable<ScheduledTask> {
        @JvmField
        var queue: TaskQueue? = null

        @JvmField
        var heapIndex: Int = -1

        fun setHeap(heap: TaskQueue?) {
            queue = heap
        }

        fun setIndex(index: Int) {
            heapIndex = index
        }

        override fun compareTo(other: ScheduledTask): Int = dueTimeNanos.compareTo(other.dueTimeNanos)
    }

    /** The waiting tasks of the loop. */
    class TaskQueue : PriorityHeap<ScheduledTask>()
}

/** A heap node ([PriorityHeap]) is a [TaskLoop.ScheduledTask]: records the queue holding it. */
internal fun TaskResultCallback.setHeap(heap: TaskLoop.TaskQueue?) = (this as TaskLoop.ScheduledTask).setHeap(heap)

/** A heap node ([PriorityHeap]) is a [TaskLoop.ScheduledTask]: records its place in the queue. */
internal fun TaskResultCallback.setIndex(index: Int) = (this as TaskLoop.ScheduledTask).setIndex(index)
