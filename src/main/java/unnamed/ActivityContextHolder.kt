package unnamed

/**
 * Another name for the app's base fragment, [BaseFragment2], that part of the app extends and
 * holds on to as the owner of an activity context.
 */
open class ActivityContextHolder : BaseFragment2() {

    /** Whether the fragment's view exists and the fragment is attached (its views can be updated). */
    val viewReady: Boolean
        get() = isAdded && view != null
}
