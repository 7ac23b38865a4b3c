package com.ixvano.android.msg.reconfigure

import com.ixvano.android.msg.control.ControlManager
import unnamed.ControlManagerImpl

/** Whether the account waits for a reconfiguration. */
object ReconfigureManager {

    /** A reconfiguration was asked for and has not started yet (reconfigure state 1, pending). */
    @JvmStatic
    fun isReconfigureRequired(): Boolean = (ControlManager.getInstance() as ControlManagerImpl).reconfigureState == 1
}
