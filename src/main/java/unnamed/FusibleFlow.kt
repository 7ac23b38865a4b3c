package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow

/**
 * A flow that can merge a following context, buffer or overflow operator into itself instead of
 * adding a stage.
 */
interface FusibleFlow<T> : Flow<T> {
    /** This flow with [context], [capacity] and [onBufferOverflow] applied. */
    fun fuse(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): Flow<T>
}
