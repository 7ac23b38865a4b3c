/*
 * This click handler belongs to one contact cell in the fast contact discovery list. It reads the
 * contact at its position from the fragment's state and decides whether chat is possible, either
 * from RCS or from the chat feature flag. A contact with exactly one phone number starts a
 * conversation immediately. Any other count opens a list dialog with one item per number, and each
 * item carries the number's URI and the chat flag as extras.
 */
package unnamed

import android.os.Bundle
import android.view.View

import com.ixvano.android.msg.R

import java.util.ArrayList

class ContactCapabilitiesClickListener(val caller: FastContactDiscoveryAdapter, val mPosition :Int) : View.OnClickListener {


    override fun onClick(view: View) {
        val listener = caller.callback
        if (listener == null) {
            AppLog.error("FastContactDiscoveryAdapter", "instantiateItem.setOnClickListener", "callback not defined")
        } else {
            // The callback is assumed to be a FastContactsDiscoveryFragment. Any other
            // implementation throws ClassCastException here.
            val eventImpl = listener as FastContactsDiscoveryFragment
            val contactData = eventImpl.contactsState.contacts[mPosition]

            val operatorProfileAPI = DeviceCapabilities
            // This flag does two jobs: it chooses between the chat and call button labels, and it
            // is passed along so the conversation can be opened as chat or call.
            val filter = operatorProfileAPI.isRcsEnabled() || FeatureFlags.isChatEnabled()
            val enhancedPhoneNumbersList = ContactUtils.phoneEntries(contactData)
            if (enhancedPhoneNumbersList.size == 1) {
                val phoneNumber = enhancedPhoneNumbersList[0]
                val phoneNumberUri = ContactAddressResolver.getPhoneUri(phoneNumber)
                // This asserts that the resolver produced a URI. A null here throws
                // NullPointerException.
                eventImpl.startConversation(phoneNumberUri!!, filter)
            }
            else {
                val dialogLabelIdRes = if (filter) R.string.new_rcs_contacts_cell_capabilities_button
                else R.string.new_rcs_contacts_cell_capabilities_button_call

                val dialogConfig = DialogBundle(Bundle())
                val dialogExtras = DialogBundle(Bundle())
                val buttons: ArrayList<DialogButton> = ArrayList()
                val extras: ArrayList<WmcDialogOption> = ArrayList()
                val buttonText = dialogLabelIdRes.toString()

                val dialogConfigData = DialogConfig(
                    "com.ixvano.android.msg.CONTACT_START_CONVERSATION",
                    true, true, false, buttonText, "",false, buttons, extras, dialogConfig,
                    dialogExtras, null, null)

                // Zero numbers also land in this branch and produce a dialog with no items. Each
                // item's extras are what the dialog hands back when a number is chosen.
                for (enhancedPhoneNumber in ContactUtils.phoneEntries(contactData)) {
                    val phoneNumberUri = ContactAddressResolver.getPhoneUri(enhancedPhoneNumber)

                    val extraBundle = DialogBundle(Bundle())

                    extraBundle.put("com.ixvano.android.msg.URI", phoneNumberUri!!)
                    extraBundle.put("com.ixvano.android.msg.IS_CHAT_AVAILABLE", filter)

                    val dialogButton = DialogListItem(IdGenerator.newId("toString(...)"))
                    dialogButton.setText(enhancedPhoneNumber.number)
                    dialogButton.extras = extraBundle
                    dialogConfigData.addItem(dialogButton)
                }

                DialogHelper.show(eventImpl, dialogConfigData)
            }
        }
    }
}
