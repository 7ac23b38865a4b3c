package com.ixvano.android.msg.calls.policy

import android.app.Activity
import android.content.Context

/**
 * The calls policy: whether this app may handle calls (and must hold call permissions or the
 * default call app role), and whether circuit-switched calls are offered. One instance serves the
 * app; [getInstance] creates the disabled policy when none is set.
 */
abstract class CallsPolicyHelper {
    /** Whether the calls policy is in force for this app. */
    abstract fun isEnabled(context: Context?): Boolean

    /** Whether the policy lets the user make calls here; false shows the calls policy dialog. */
    abstract fun isAllowed(context: Context?): Boolean

    /** Whether the permissions the policy needs for calls are granted. */
    abstract fun hasPermissions(context: Context?): Boolean

    /** Whether this app can ask to become the default call app. */
    abstract fun isDefaultCallAppSupported(): Boolean

    /** Whether this app is the default call (dialer) app. */
    abstract fun isDefaultCallApp(context: Context?): Boolean

    /** Asks the user to make this app the default call app; false when that cannot be started. */
    abstract fun requestDefaultCallApp(activity: Activity?): Boolean

    /** Whether circuit-switched (operator) calls are offered besides IP calls. */
    abstract fun supportsCsCalls(context: Context?): Boolean

    companion object {
        @JvmField
        @Volatile
        var instance: CallsPolicyHelper? = null

        @JvmStatic
        fun getInstance(): CallsPolicyHelper {
            instance?.let { return it }
            synchronized(CallsPolicyHelper::class.java) {
                if (instance == null) instance = CallsPolicyHelperImplDisabled()
                return instance!!
            }
        }
    }
}
