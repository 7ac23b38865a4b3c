package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlin.coroutines.CoroutineContext

/** Makes coroutine scopes that run on the main thread, for screens. */
object Scopes {

    @JvmStatic
    fun newScope(): ViewScope = ViewScope()

    /** A scope on the main thread whose work [cancel] stops (it can be used again afterwards). */
    class ViewScope : CoroutineScope {
        private val job = SupervisorJob()

        override val coroutineContext: CoroutineContext = job + Dispatchers.Main

        fun cancel() {
            job.cancelChildren()
        }
    }
}
