package com.ixvano.android.msg.wizards.onboarding.cb

/**
 * A page of an onboarding wizard: it tells whether its input is valid (the wizard may go on) and
 * is told when its content changed.
 */
interface IOnboardingPage {

    /** Whether the page's input lets the user go on. */
    fun isPageValid(): Boolean

    /** The page's content changed (e.g. after an edit); the page updates its own state. */
    fun onPageUpdated()
}
