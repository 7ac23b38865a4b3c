package com.ixvano.android.msg.contacts.report

import com.ixvano.android.msg.FragmentHostActivity

/**
 * Reports the contact of the intent's peer as spam, inappropriate, abusive or fraud, on the
 * concrete report screen of `unnamed.ReportContactFragment` (`ContactReportFragment`).
 */
class ReportContactActivity : FragmentHostActivity() {

    init {
        logTag = "ReportContactActivity"
    }

    override val fragmentClassName: String? = "com.ixvano.android.msg.contacts.report.ContactReportFragment"
}
