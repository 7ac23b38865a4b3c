package unnamed

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.dortatra.wcl.CallDefinitions
import com.dortatra.wcl.URI
import com.ixvano.android.msg.R

/**
 * The call composer of an enriched call: before the call to the peer of the screen's intent
 * starts, the user can write what the call is about (its subject) and mark it urgent. "Call" places
 * the call (of the intent's type, over its technology) with them; leaving closes the composer
 * without calling ([dismissCallUi]).
 */
class EnrichedCallFragment : WmcBaseFragment() {

    private var subjectView: EditText? = null

    private var urgentView: CheckBox? = null

    init {
        logTag = "EnrichedCallFragment"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val padding = (context.resources.displayMetrics.density * 16).toInt()
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.setPadding(padding, padding, padding, padding)
        val title = TextView(context)
        title.text = peer()?.let { ChatPeerUtils.getDisplayName(it) ?: it.username } ?: ""
        layout.addView(title)
        val subject = EditText(context)
        subject.id = R.id.et_call_composer
        subject.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        layout.addView(subject)
        subjectView = subject
        val urgent = CheckBox(context)
        urgent.id = R.id.tv_urgent
        urgent.setText(R.string.urgent_call)
        layout.addView(urgent)
        urgentView = urgent
        val call = Button(context)
        call.setText(R.string.call_call)
        call.setOnClickListener { startCall() }
        layout.addView(call)
        return layout
    }

    override fun onDestroyView() {
        subjectView = null
        urgentView = null
        super.onDestroyView()
    }

    private fun peer(): URI? = arguments?.getSerializable(EXTRA_URI) as? URI

    /** Places the call with the subject written and its urgency. */
    fun startCall() {
        val uri = peer()
        if (uri == null) {
            AppLog.error(logTag, "startCall", "no peer to call")
            activity?.finish()
            return
        }
        val params = CallStartParams()
        params.peers = hashSetOf(UriConverter.toPeer(uri))
        params.callType = arguments?.getSerializable(EXTRA_CALL_TYPE) as? CallDefinitions.CallType
            ?: CallDefinitions.CallType.CALLTYPE_VOICE
        params.technology = arguments?.getInt(EXTRA_CALL_TECH, 0) ?: 0
        params.startPoint = arguments?.getString(EXTRA_START_POINT)
        params.subject = subjectView?.text?.toString()?.trim()?.takeIf { it.isNotEmpty() }
        params.important = urgentView?.isChecked == true
        CallStartUiHelper.startCall(this, params)
        activity?.finish()
    }

    /** Leaves the composer without calling: the keyboard is hidden. */
    fun dismissCallUi() {
        val view = subjectView ?: return
        val input = view.context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager?
        input?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    private companion object {
        const val EXTRA_URI = "com.ixvano.android.msg.intent.extra.EXTRA_CALL_COMPOSER_URI"
        const val EXTRA_CALL_TYPE = "com.ixvano.android.msg.intent.extra.EXTRA_CALL_COMPOSER_CALL_TYPE"
        const val EXTRA_CALL_TECH = "com.ixvano.android.msg.intent.extra.EXTRA_CALL_COMPOSER_CALL_TECH"
        const val EXTRA_START_POINT = "com.ixvano.android.msg.intent.extra.EXTRA_CALL_COMPOSER_START_POINT"
    }
}
