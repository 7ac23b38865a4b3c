package com.ixvano.android.msg.wizards.welcomewizard

/** The welcome wizard on tablets: the same pages, in the wide layout. */
class WelcomeWizardTabletActivity : WelcomeWizardActivity() {

    init {
        logTag = "WelcomeWizardTabletActivity"
    }

    override fun useWideLayout(): Boolean = true
}
