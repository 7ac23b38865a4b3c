package unnamed

/** The presenter of a screen ([BaseFragment.createPresenter]), under the name its callers use. */
typealias FragmentPresenter = BasePresenter
