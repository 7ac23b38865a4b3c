package com.ixvano.android.msg.provisioning.ui.terms

/** The terms and conditions on tablets, in the wide layout. */
class TermsAndConditionsTabletActivity : TermsAndConditionsActivity() {

    init {
        logTag = "TermsAndConditionsTabletActivity"
    }

    override fun useWideLayout(): Boolean = true
}
