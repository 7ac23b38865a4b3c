package com.ixvano.android.msg.calls.policy

import android.app.Activity
import android.content.Context
import android.os.Build
import android.telecom.TelecomManager
import unnamed.DeviceCapabilities

/**
 * The calls policy when it is off: nothing is restricted or required, the app does not ask for the
 * default call app role, and circuit-switched calls are offered when the device can place them.
 */
class CallsPolicyHelperImplDisabled : CallsPolicyHelper() {
    override fun isEnabled(context: Context?): Boolean = false

    override fun isAllowed(context: Context?): Boolean = true

    override fun hasPermissions(context: Context?): Boolean = true

    override fun isDefaultCallAppSupported(): Boolean = false

    override fun isDefaultCallApp(context: Context?): Boolean {
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false
        val telecom = context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager? ?: return false
        return context.packageName == telecom.defaultDialerPackage
    }

    override fun requestDefaultCallApp(activity: Activity?): Boolean = false

    override fun supportsCsCalls(context: Context?): Boolean = DeviceCapabilities.isPstnCapable()
}
