package com.ixvano.android.msg.calls.ui.dialer

import androidx.fragment.app.Fragment
import com.ixvano.android.msg.FragmentHostActivity
import unnamed.CallsDialerFragment

/** The dialer, opened with the number of the intent's user name when it has one ([CallsDialerFragment]). */
class CallsDialerActivity : FragmentHostActivity() {

    init {
        logTag = "CallsDialerActivity"
    }

    override fun createFragment(): Fragment = CallsDialerFragment()
}
