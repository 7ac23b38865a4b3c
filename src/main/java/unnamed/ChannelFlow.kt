/*
 * Base class for flows that produce values through a channel. Subclasses supply collectTo, which
 * fills the channel, and create, which builds a copy with new settings. Collecting wraps the
 * collector in a ChannelFlowProducer run inside a coroutine scope. fuse merges a requested
 * context, capacity and overflow policy into this flow's own, and returns this same instance when
 * nothing changes.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

abstract class ChannelFlow<T>(@JvmField val context: CoroutineContext, @JvmField val capacity: Int, @JvmField val onBufferOverflow: BufferOverflow) : FusibleFlow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        withCoroutineScope(ChannelFlowProducer(collector, this, null))
    }

    abstract suspend fun collectTo(scope: ProducerScope<T>)

    final override fun fuse(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): Flow<T> {
        // this.context is on the right of plus, so for any key present in both contexts, this
        // flow's own element wins over the requested one.
        val mergedContext = context.plus(this.context)
        val currentOverflow = this.onBufferOverflow
        val currentCapacity = this.capacity
        var newCapacity = capacity
        var newOverflow = onBufferOverflow
        // A requested SUSPEND keeps the current overflow policy and combines capacities. Any other
        // requested policy replaces both the capacity and the policy with the requested values.
        if (onBufferOverflow == BufferOverflow.SUSPEND) {
            // Combine the requested capacity with the current one; -3 and -2 are special markers
            if (currentCapacity != -3) {
                newCapacity = if (capacity == -3) {
                    currentCapacity
                } else {
                    if (currentCapacity != -2) {
                        if (capacity == -2) {
                            currentCapacity
                        } else {
                            // Two plain capacities add up. For example, 64 and 16 give 80, while a
                            // sum that overflows Int goes negative and is clamped to 2147483647. A
                            // current -3 takes the requested value, a requested -3 keeps the
                            // current one, and -2 on either side yields to the other value.
                            if (currentCapacity + capacity < 0) 2147483647 else currentCapacity + capacity
                        }
                    } else {
                        capacity
                    }
                }

            }
            newOverflow = currentOverflow
        }
        // Returning this when nothing changed avoids building an identical flow.
        return if ((mergedContext == this.context) && (newCapacity == currentCapacity) && (newOverflow == currentOverflow)) this else this.create(mergedContext, newCapacity, newOverflow)
    }

    override fun toString(): String {
        val arrayList = ArrayList<String>(4)
        // Settings equal to their defaults are left out, so a flow with only a capacity set prints
        // as Name[capacity=64].
        if (context != EmptyCoroutineContext) {
            arrayList.add(("context=" + context))
        }
        if (capacity != -3) {
            arrayList.add(("capacity=" + capacity))
        }
        if (onBufferOverflow != BufferOverflow.SUSPEND) {
            arrayList.add(("onBufferOverflow=" + onBufferOverflow))
        }
        return javaClass.simpleName + '[' + arrayList.joinToString(", ") + ']'
    }

    abstract fun create(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): ChannelFlow<T>
}
