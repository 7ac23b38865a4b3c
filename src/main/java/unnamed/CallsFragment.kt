package unnamed

/** The calls tab: the screen that merges calls. */
open class CallsFragment : BaseFragment()
