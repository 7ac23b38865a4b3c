package com.ixvano.android.msg.provisioning.ui.terms

import com.ixvano.android.msg.FragmentHostActivity

/** Shows the service's terms and conditions for the user to accept (`unnamed.TermsAndConditionsFragment`). */
open class TermsAndConditionsActivity : FragmentHostActivity() {

    init {
        logTag = "TermsAndConditionsActivity"
    }

    override val fragmentClassName: String? = "unnamed.TermsAndConditionsFragment"

    /** The terms were rejected while the app cannot be entered: the screen closes. */
    override fun terminateActivityService() {
        super.terminateActivityService()
        finish()
    }

    /** The terms must be answered: back sends the app to the background. */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        moveTaskToBack(true)
    }
}
