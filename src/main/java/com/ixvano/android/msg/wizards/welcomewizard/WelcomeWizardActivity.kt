package com.ixvano.android.msg.wizards.welcomewizard

import com.ixvano.android.msg.FragmentHostActivity

/** The welcome wizard (`unnamed.WelcomeWizardPresenceFragment`): its pages, such as the profile page, in a pager. */
open class WelcomeWizardActivity : FragmentHostActivity() {

    init {
        logTag = "WelcomeWizardActivity"
    }

    override val fragmentClassName: String? = "unnamed.WelcomeWizardPresenceFragment"
}
