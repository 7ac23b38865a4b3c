package com.ixvano.android.msg.wizards.onboarding.cb

import unnamed.WizardPage

/**
 * A page of an onboarding wizard: it tells whether its input is valid (the wizard may go on) and
 * is told when its content changed.
 */
interface IOnboardingPage {

    /** Whether the page's input lets the user go on; same as [canAdvance]. */
    fun isPageValid(): Boolean = canAdvance()

    /** The page's content changed (e.g. after an edit); the page updates its own state (nothing by default). */
    fun onPageUpdated() {}

    /** Whether the user may go on from this page now; true by default. */
    fun canAdvance(): Boolean = true

    /** Whether the page may be left without its input; false by default. */
    fun isOptional(): Boolean = false

    /** Whether the wizard ends with this page (next finishes it even when pages follow); false by default. */
    fun isTerminal(): Boolean = false

    /** The wizard's arrows were shown or hidden ([fragmentPagerArrows]: a View visibility); the page sizes its actions area. */
    fun updateActionsHeight(fragmentPagerArrows: Int) {}

    /** The wizard moved onto ([selected]) or away from [page] in [direction] (1 forward, -1 back, 0 none). */
    fun onPageSelected(page: WizardPage, selected: Boolean, direction: Int) {}

    /** The page is no longer the one shown. */
    fun onPageHidden() {}

    /** The wizard's arrows and page indicator were shown or hidden (View visibilities). */
    fun onPageResized(fragmentPagerArrows: Int, fragmentPagerIndicator: Int) {}

    /** Whether the results of the dialog [action] (a dialog id) are to reach this page; false by default. */
    fun isPersistentAction(action: String): Boolean = false

    /** The page turns the wizard's navigation off (e.g. while it ends); nothing by default. */
    fun disableNavigation() {}

    /** Applies the page's input (the user goes on from the page); nothing by default. */
    fun execute() {}
}
