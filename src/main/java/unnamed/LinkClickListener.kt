/*
 * Reacts to a tap on a chatbot form's link by logging it and opening a dialog with the chatbot
 * terms title, the form's consent text as its message (empty when there is none) and one OK
 * button.
 */
package unnamed

import android.os.Bundle
import com.ixvano.android.msg.R

/** The terms link of a chatbot's input form: shows the chatbot's terms (its consent text). */
class LinkClickListener(@JvmField val form: ChatbotChatInputFormFragment) {

    fun onLinkClicked(link: String) {
        // No dialog opens once the form no longer has a context.
        val context = form.context ?: return
        val text = form.consentText
        AppLog.info("LinkClickListener", "onLinkClicked", "link=$link")
        val ok = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE")
        ok.label = context.getString(android.R.string.ok)
        val config = DialogConfig(
            "com.ixvano.android.msg.CHATBOT_TERMS_AND_CONDITIONS", true, true, false,
            context.getString(R.string.chatbot_terms_and_conditions_title), text ?: "", true,
            arrayListOf(ok.build()), ArrayList<WmcDialogOption>(), DialogBundle(Bundle()), DialogBundle(Bundle()), null, null
        )
        WmcDialogHelper.show(form, config)
    }
}
