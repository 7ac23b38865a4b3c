package com.ixvano.android.msg.reconfigure

import com.ixvano.android.msg.control.ControlManager
import unnamed.ControlManagerImpl

/**
 * The progress of an account reconfiguration, as kept by [ControlManagerImpl.reconfigureState]:
 * 0 none, 1 to 5 under way (pending, resetting, reset, reset without restart, restarting),
 * 6 finished, 7 failed.
 */
object ReconfigureState {

    /** Whether a reconfiguration is pending or running. */
    @JvmStatic
    fun isReconfiguring(): Boolean = (ControlManager.getInstance() as ControlManagerImpl).reconfigureState in 1..5
}
