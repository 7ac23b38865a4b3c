package unnamed

/**
 * The state of a wizard's navigation, as its pages set it.
 */
class WizardState {

    /** Whether the next arrow may be used; a page turns it off ([com.ixvano.android.msg.wizards.onboarding.cb.IOnboardingPage.disableNavigation]). */
    var nextEnabled = true
}
