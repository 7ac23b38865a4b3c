package com.ixvano.android.msg.wizards.welcomewizard

import com.ixvano.android.msg.FragmentHostActivity

/** The welcome wizard: the user sets up the profile (`com.ixvano.android.msg.wizards.welcomewizard.pages.WelcomeWizardMyProfilePageFragment`). */
open class WelcomeWizardActivity : FragmentHostActivity() {

    init {
        logTag = "WelcomeWizardActivity"
    }

    override val fragmentClassName: String? = "com.ixvano.android.msg.wizards.welcomewizard.pages.WelcomeWizardMyProfilePageFragment"
}
