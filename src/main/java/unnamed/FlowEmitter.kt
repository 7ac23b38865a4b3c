package unnamed

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.runBlocking

/** Hands values to a shared flow from plain (non-suspending) code, such as a worker's runnable. */
object FlowEmitter {

    /**
     * Emits [value] to the collectors of [flow]. When the flow's buffer is full the calling
     * thread waits until there is room, so call it off the main thread.
     */
    @JvmStatic
    fun <T> emit(flow: MutableSharedFlow<T>, value: T) {
        if (!flow.tryEmit(value)) {
            runBlocking { flow.emit(value) }
        }
    }
}
