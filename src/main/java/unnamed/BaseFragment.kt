package unnamed

/**
 * Another name for the app's base fragment, [BaseFragment2], that part of the app extends; it
 * adds nothing.
 */
open class BaseFragment : BaseFragment2()
