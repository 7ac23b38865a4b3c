package com.ixvano.android.msg.devicemanagement

import unnamed.DeviceManagementAdapter

/** Hands out the single device management of the account. */
object DeviceManagement {
    private val instance = DeviceManagementAdapter()

    @JvmStatic
    fun getInstance(): Any = instance
}
