package unnamed

import android.os.Handler
import android.os.Looper
import androidx.annotation.UiThread
import com.ixvano.android.msg.calls.CallsManager

/**
 * Base of the fragments that show a call in progress. While the fragment is resumed it follows
 * the calls manager (its [presenter] is the call state listener it registers) and shows each
 * change of the active call through [onCallChanged]; with no call left it runs [closeAction]
 * (or finishes its activity). It also offers what those screens share: the video upgrade overlay
 * id check, posting work that must find the fragment still alive ([postAction]) and building the
 * call overlays ([createOverlay], [createBuilder]).
 */
open class BaseCallFragment : WmcBaseFragment() {

    /** Run when the call screen must close because no call is left (set by the calls activity). */
    @JvmField
    var closeAction: Runnable? = null

    /** The listener this fragment registers with the calls manager while it is resumed. */
    @JvmField
    var presenter: CallStateListener? = null

    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onResume() {
        super.onResume()
        subscribeSpecificEvents()
    }

    override fun onPause() {
        unsubscribeSpecificEvents()
        super.onPause()
    }

    /** Starts following the calls manager; subclasses add the events of their own. */
    open fun subscribeSpecificEvents() {
        val listener = presenter ?: object : CallStateListener {
            override fun onCallStateChanged() = refreshFromPolicy()
            override fun onCallStateMapChanged(map: HashMap<*, *>) = refreshFromPolicy()
            override fun onCallStateIdle() = refreshFromPolicy()
        }.also { presenter = it }
        try {
            CallsManager.getInstance().registerCallStateListener(listener)
        } catch (e: IllegalStateException) {
            AppLog.warning(logTag, "subscribeSpecificEvents", "no calls manager: ${e.message}")
        }
    }

    /** Stops following the calls manager. */
    open fun unsubscribeSpecificEvents() {
        val listener = presenter ?: return
        try {
            CallsManager.getInstance().unregisterCallStateListener(listener)
        } catch (e: IllegalStateException) {
            AppLog.warning(logTag, "unsubscribeSpecificEvents", "no calls manager: ${e.message}")
        }
    }

    private fun refreshFromPolicy() {
        mainHandler.post {
            if (!ActivityStateChecker.isFragmentValid(this)) {
                return@post
            }
            val call = BlockingPolicy.getActiveCall()
            if (call == null) {
                handleNoOngoingCall()
            } else {
                handleCall(call)
            }
        }
    }

    /** Shows [call] if the fragment can still show things. */
    @UiThread
    fun handleCall(call: ActiveCall) {
        if (!ActivityStateChecker.isFragmentValid(this)) {
            AppLog.debug(logTag, "handleCall", "fragment not valid, call=$call")
            return
        }
        onCallChanged(call)
    }

    /** The active call changed; the base shows its new state. */
    @UiThread
    open fun onCallChanged(call: ActiveCall) {
        updateCallState(call)
    }

    /** Shows the state of [call]; the base only keeps the blocking policy up to date. */
    @UiThread
    open fun updateCallState(call: ActiveCall) {
        BlockingPolicy.refreshCall(call)
    }

    /** No call is left: the call screen closes. */
    @UiThread
    open fun handleNoOngoingCall() {
        AppLog.info(logTag, "handleNoOngoingCall", "no call left, closing the call screen")
        val action = closeAction
        if (action != null) {
            action.run()
        } else {
            activity?.finish()
        }
    }

    /** Whether [id] is the overlay in which the user accepts or declines a video upgrade. */
    open fun isVideoUpgradeAcceptOverlay(id: String): Boolean = false

    /**
     * Posts [action] to the UI thread; it gets this fragment through a [UiTaskRef] whose task is
     * null if the fragment is gone by then.
     */
    fun <T : BaseCallFragment> postAction(action: (UiTaskRef<T?>) -> Unit) {
        @Suppress("UNCHECKED_CAST")
        val ref = UiTaskRef(this as T?)
        mainHandler.post { action(ref) }
    }

    /** A new overlay flow with the id [overlayId], shown with [WmcOverlayFlow.show]. */
    fun createOverlay(overlayId: String): WmcOverlayFlow = WmcOverlayFlow.createOverlay(overlayId)

    /** A new overlay action with the id [actionId]. */
    fun createBuilder(actionId: String): OverlayFlowActionBuilder = OverlayActionFactory.createBuilder(actionId)

}
