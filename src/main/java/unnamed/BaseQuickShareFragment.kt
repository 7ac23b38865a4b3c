package unnamed

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixvano.android.msg.R
import com.ixvano.android.msg.chats.quickshare.components.QuickShareItem

/**
 * A quick share: the user keeps a finger on a quick share item ([quickShareItem]) while the share
 * is made (a recording...), and lets go to send it or over the item to cancel it. The fragment
 * shows what is going on in its info text ([showInfoText]) with an icon ([statusIconView]) in
 * place of the placeholder ([placeholderView]), and delivers the result to the fragment that
 * started it ([deliverResult]).
 */
abstract class BaseQuickShareFragment : WmcBaseFragment(), View.OnTouchListener {

    /** The item the quick share started from (dropping on it cancels). */
    lateinit var quickShareItem: QuickShareItem

    lateinit var placeholderView: View

    lateinit var statusIconView: ImageView

    lateinit var infoTextView: TextView

    private var touchListener: View.OnTouchListener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        placeholderView = view.findViewById(R.id.quick_share_placeholder)
        statusIconView = view.findViewById(R.id.quick_share_status_icon)
        infoTextView = view.findViewById(R.id.quick_share_info_text)
        val item: QuickShareItem? = view.findViewById(R.id.quick_share_item)
            ?: activity?.findViewById(R.id.quick_share_item)
        // Without an item on screen a detached one stands in: nothing can be dropped on it.
        quickShareItem = item ?: QuickShareItem(requireContext())
    }

    /** Touches of the quick share go to [listener] (the fragment, once the share started). */
    fun setTouchListener(listener: View.OnTouchListener?) {
        touchListener = listener
        view?.setOnTouchListener(listener)
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean = false

    /** Shows [text] as the state of the quick share. */
    fun showInfoText(text: CharSequence?) {
        infoTextView.text = text
        infoTextView.visibility = View.VISIBLE
    }

    /** Starts the quick share. */
    open fun startQuickShare() {
        AppLog.info(logTag, "startQuickShare", "")
    }

    /** Shows the quick share's views in their initial state. */
    fun prepareQuickShare() {
        quickShareItem.setState(QuickShareItem.State.NORMAL)
        statusIconView.visibility = View.GONE
        placeholderView.visibility = View.VISIBLE
    }

    /** Shows the info about the quick share. */
    fun showQuickShareInfo() {
        view?.visibility = View.VISIBLE
        infoTextView.visibility = View.VISIBLE
    }

    /** Stops the blinking of the status icon. */
    open fun stopBlinkAnimation() {
        statusIconView.imageAlpha = 0xFF
    }

    /** Delivers the quick share's result [data] with [resultCode] to the fragment that started it. */
    fun deliverResult(resultCode: Int, data: Intent?) {
        val target = targetFragment ?: parentFragment
        if (target == null) {
            AppLog.warn(logTag, "deliverResult", "No target for the result $resultCode")
            return
        }
        // In a chat's input form the result goes to the chat, as a panel's result ([BubbleInfo]).
        val chat = target as? BubbleInfo ?: target.parentFragment as? BubbleInfo
        if (chat != null) chat.deliverResult(resultCode, data) else target.onActivityResult(targetRequestCode, resultCode, data)
    }
}
