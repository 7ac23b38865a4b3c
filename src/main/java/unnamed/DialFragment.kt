package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * The dialer shown in the calls screen while no call screen is shown (the user dials the number
 * of a new call): it holds the dialer ([CallsDialerFragment]) and closes through [closeAction]
 * when the calls screen replaces it with the call.
 */
class DialFragment : BaseCallFragment() {

    private var frameId = View.NO_ID

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        frameId = savedInstanceState?.getInt(KEY_FRAME_ID, View.NO_ID) ?: View.NO_ID
        if (frameId == View.NO_ID) frameId = View.generateViewId()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_FRAME_ID, frameId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val frame = FrameLayout(inflater.context)
        frame.id = frameId
        return frame
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (childFragmentManager.findFragmentByTag(CallsDialerFragment::class.java.name) == null) {
            val dialer = CallsDialerFragment()
            dialer.arguments = arguments
            childFragmentManager.beginTransaction()
                .replace(view.id, dialer, CallsDialerFragment::class.java.name)
                .commitAllowingStateLoss()
        }
    }

    private companion object {
        const val KEY_FRAME_ID = "dial_frame_id"
    }
}
