package com.ixvano.android.msg.calls.ui

import android.os.Bundle
import com.ixvano.android.msg.BaseActivity
import com.ixvano.android.msg.calls.policy.CallsPolicyHelper
import unnamed.AppLog

/**
 * Base of the call screens: they take the theme their [getThemeResId] gives; while the calls
 * policy is in force ([isCallsPolicyEnabled]) and does not allow calls here, the screen closes
 * when it comes to the front.
 */
open class BaseCallActivity : BaseActivity() {

    /** The theme of the screen; the base keeps the one of the manifest. */
    override fun getThemeResId(): Int = super.getThemeResId()

    /** Whether the calls policy is in force for this app. */
    open fun isCallsPolicyEnabled(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        val theme = getThemeResId()
        if (theme > 0 && theme != super.getThemeResId()) {
            setTheme(theme)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        if (isCallsPolicyEnabled() && !CallsPolicyHelper.getInstance().isAllowed(this)) {
            AppLog.warning(logTag, "onResume", "calls policy does not allow this screen, closing")
            finish()
        }
    }
}
