package unnamed

import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import com.dortatra.wcl.URI
import com.ixvano.android.msg.R
import com.ixvano.android.msg.components.toolbar.CustomToolbar

/** Told how a subscription to a chatbot went; each listener overrides what it follows. */
abstract class ChatbotListenerAdapter {
    open fun onChatbotUnsubscribeFailed(serviceId: String, userRequest: Boolean) {}

    open fun onChatbotSubscribeFailed(serviceId: String, userRequest: Boolean) {}

    open fun onChatbotSubscribeStateUpdated(subscribeStatus: Int, serviceId: String) {}
}

/** The block of the reported peer ended: the screen shows the result once it is ready. */
class BlockContactListener(private val fragment: ReportContactFragment) : BlackListOperationCallback {
    override fun onBlacklistOperation(uri: URI, success: Boolean) {
        WmcDialogHelper.dismiss(fragment, ReportContactFragment.SHOW_TAG)
        fragment.runWhenReady(BlockResultRunnable(fragment, success))
    }
}

/** Shows the result of blocking the reported peer: done closes the screen, a failure is told. */
class BlockResultRunnable(private val fragment: ReportContactFragment, private val success: Boolean) : Runnable {
    override fun run() {
        if (success) fragment.activity?.finish() else fragment.showErrorDialog()
    }
}

/** Shows the free-text box of the report only while the "other" reason is checked. */
class RadioCheckedListener(private val fragment: ReportContactFragment, private val container: LinearLayout) :
    RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        container.visibility = if (checkedId == R.id.rb_other) View.VISIBLE else View.GONE
        // A report needs its reason.
        fragment.view?.findViewById<CustomToolbar>(R.id.toolbar)?.setMenuItemEnabled(R.id.action_report, checkedId != View.NO_ID)
    }
}

/** Scrolls [view] to its end ([kind] 0), so the field being typed in stays above the keyboard. */
class ScrollViewRunnable(private val view: View, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 0) (view as ScrollView).fullScroll(View.FOCUS_DOWN)
    }
}

/** Makes the presenter of the report screen. */
object PresenterFactory {
    @JvmStatic
    fun create(): LifecycleHelper = ReportContactPresenter()

    /** Shows who is reported: the contact's name and the formatted number of the peer. */
    private class ReportContactPresenter : LifecycleHelper() {
        override fun attach(view: View?, owner: Any) {
            val fragment = owner as ReportContactFragment
            view ?: return
            view.findViewById<TextView>(R.id.tv_report_contact_name).text = fragment.getContactName()
            view.findViewById<TextView>(R.id.tv_report_contact_subname).text =
                CountryCodeProvider.getInstance().format(fragment.peer.username)
        }
    }
}
