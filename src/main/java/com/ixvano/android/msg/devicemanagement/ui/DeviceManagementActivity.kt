package com.ixvano.android.msg.devicemanagement.ui

import com.ixvano.android.msg.FragmentHostActivity

/** The devices the account is used on (`unnamed.DeviceManagementFragment`). */
class DeviceManagementActivity : FragmentHostActivity() {

    init {
        logTag = "DeviceManagementActivity"
    }

    override val fragmentClassName: String? = "unnamed.DeviceManagementFragment"
}
