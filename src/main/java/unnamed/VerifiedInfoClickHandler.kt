/*
 * Reacts to a tap on a chatbot header's verified marker by showing an information dialog hosted by
 * the owning ChatbotHeaderFragment. The click reads the fragment's headerData: with no verifiedBy
 * value it logs and stops. Otherwise it formats the verified-by text, builds a DialogConfig with
 * one neutral button and the dialogValue given at construction, and passes it to DialogManager.
 */
package unnamed

import android.os.Bundle
import android.text.TextUtils
import com.ixvano.android.msg.R
import com.ixvano.android.msg.chatbots.components.ChatbotFontTextView.OnVerifiedClickListener

class VerifiedInfoClickHandler(
    private val fragment: ChatbotHeaderFragment,
    private val dialogValue: String
) : OnVerifiedClickListener {

    /**
     * Notify click event for verified info.
     */
    override fun onClick() {
        with(fragment) {
            // TextUtils.isEmpty is true for both null and "", so a missing verifiedBy also
            // discards the click.
            if (TextUtils.isEmpty(headerData.verifiedBy)) {
                Log.e(TAG, "setChatbotHeaderData.setListener", "Invalid verified by. Discard click event.")
            } else {
                val dialogData = DialogBundle(Bundle())
                val customParam = DialogBundle(Bundle())
                val dialogButtons: ArrayList<DialogButton> = arrayListOf()
                val dialogOptions: ArrayList<WmcDialogOption> = arrayListOf()
                val verifiedAccount: String = getString(R.string.chatbot_verified_by, headerData.verifiedBy)

                dialogButtons.add(
                    ButtonBuilder(
                        "com.witsoftware.wmc.dialogs.WMCDialog.NEUTRAL"
                    ).text(R.string.dialog_dismiss.toString()).build()
                )

                // dialogValue and the formatted verifiedAccount text fill the fifth and sixth
                // arguments; the bundles and option list passed here are all empty.
                val config = DialogConfig(
                        "com.ixvano.android.msg.CHATBOT_VERIFIED_INFO",
                        true,
                        true,
                        false,
                        dialogValue,
                        verifiedAccount,
                        false,
                        dialogButtons,
                        dialogOptions,
                        dialogData,
                        customParam,
                        null,
                        null
                )

                DialogManager.show(fragment, config)
            }
        }
    }
}
