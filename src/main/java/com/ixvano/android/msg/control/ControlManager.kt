package com.ixvano.android.msg.control

import unnamed.ControlManagerImpl

/**
 * The app's control module: starts the messaging engine (COMLib), follows its registration and
 * runs account reconfigurations. [getInstance] returns the one implementation,
 * [ControlManagerImpl], which callers cast to for the full interface.
 */
interface ControlManager {
    /** True while the account is registered with the service. */
    fun isRegistered(): Boolean

    companion object {
        @JvmStatic
        fun getInstance(): ControlManager = ControlManagerImpl.instance
    }
}
