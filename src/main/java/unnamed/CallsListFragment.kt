package unnamed

/**
 * A screen listing calls (the call log, [com.ixvano.android.msg.calls.ui.CallsLogFragment]),
 * whose updates run on its UI thread ([postToUi]).
 */
abstract class CallsListFragment : WmcBaseFragment()
