package unnamed

/**
 * A wizard that shows its pages with back and next arrows; a page shows or hides them (e.g. while
 * it waits for an update).
 */
interface OnboardingHost {

    /** Shows or hides the next arrow ([visibility]: a View visibility). */
    fun setNextButtonVisibility(visibility: Int)

    /** Shows or hides the back arrow ([visibility]: a View visibility). */
    fun setBackButtonVisibility(visibility: Int)
}
