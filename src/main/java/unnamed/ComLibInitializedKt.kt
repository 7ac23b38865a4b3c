/*
 * Runs a caller's block once the control manager reports ready, either at once or later from a
 * one-shot state listener. The listener is registered before the readiness check, so a change to
 * ready between the check and registration still reaches it. A flag shared by both paths and
 * guarded by a class-level lock keeps the block from running twice.
 */
package unnamed

import com.ixvano.android.msg.control.ControlManager

object ComLibInitializedKt {

    /**
     *
     * Calls [comlibDependentBlock], synchronized and exactly once, when the control manager is in a ready state
     *
     */
    @JvmStatic
    @JvmName("kotlinOnComLibInitialized")
    fun onComLibInitialized(comlibDependentBlock: () -> Unit) {

        // Captured by both the listener and the direct path, and read or written only inside the
        // class lock.
        var done = false

        val tempListener = object : ControlStateListener {
            override fun onStateChanged(state: ControlManagerImpl.State) {
                if (!(ControlManager.getInstance() as ControlManagerImpl).isReady) {
                    return
                }

                (ControlManager.getInstance() as ControlManagerImpl).removeListener(this)

                synchronized(ComLibInitializedKt::class.java) {
                    if (!done) {
                        done = true
                        comlibDependentBlock()
                    }
                }
            }
        }

        (ControlManager.getInstance() as ControlManagerImpl).addListener(tempListener)
        if ((ControlManager.getInstance() as ControlManagerImpl).isReady) {
            (ControlManager.getInstance() as ControlManagerImpl).removeListener(tempListener)

            synchronized(ComLibInitializedKt::class.java) {
                if (!done) {
                    done = true
                    comlibDependentBlock()
                }
            }
        }
    }
}
