package unnamed

import android.widget.CompoundButton

/** The consent checkbox of a chatbot's input form: its subscribe button is enabled again. */
class CheckedChangeListener(@JvmField val form: ChatbotChatInputFormFragment) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        form.updateSubscribeButton()
    }
}
