package unnamed

/**
 * Another name for the app's base fragment, [BaseFragment2], that part of the app extends and
 * holds on to as the owner of an activity context; it adds nothing.
 */
open class ActivityContextHolder : BaseFragment2()
