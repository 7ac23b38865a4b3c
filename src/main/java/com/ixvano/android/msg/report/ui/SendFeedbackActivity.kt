package com.ixvano.android.msg.report.ui

import com.ixvano.android.msg.FragmentHostActivity

/** Writes and sends feedback by e-mail (`unnamed.SendFeedbackFragment`). */
class SendFeedbackActivity : FragmentHostActivity() {

    init {
        logTag = "SendFeedbackActivity"
    }

    override val fragmentClassName: String? = "unnamed.SendFeedbackFragment"
}
