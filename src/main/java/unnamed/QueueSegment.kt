package unnamed

/** A segment of a concurrent queue: a node of its linked list. */
typealias QueueSegment = LinkedListNode<*>
