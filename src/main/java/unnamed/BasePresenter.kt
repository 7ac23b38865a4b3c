package unnamed

/**
 * The logic behind a screen ([fragment]): created by the screen ([BaseFragment.createPresenter]),
 * attached while the screen exists, and told of the screen's commands ([onEvent]).
 */
open class BasePresenter {

    /** The screen this presenter works for, or null while detached. */
    @JvmField
    var fragment: WmcBaseFragment? = null

    open fun attach(fragment: WmcBaseFragment) {
        this.fragment = fragment
    }

    open fun detach() {
        fragment = null
    }

    /** The screen sent command [event]. */
    open fun onEvent(event: Int) {}
}
