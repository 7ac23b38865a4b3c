/*
 * Turns a tap on a detected link in a chat message into an action dialog, or into a direct call
 * for USSD codes. handleLinkClick and handleUrlClick are the entry points. showLinkDialog picks a
 * branch by link type. Each branch fills a DialogConfig with choices whose data is a BundleWrapper
 * keyed by string constants, and then passes it to WmcDialogHelper.show. For ordinary phone
 * numbers the dialog is shown first with its call choice loading, and only then is a capabilities
 * fetch started with a PhoneCallback for the same uri, host and number. Every method is marked
 * @UiThread and should be called on the main thread.
 */
package unnamed

import android.content.Context
import android.net.MailTo
import android.os.Bundle
import android.text.TextUtils
import androidx.annotation.UiThread
import com.ixvano.android.msg.R
import com.ixvano.android.msg.calls.CallActionResources
import com.ixvano.android.msg.calls.VoiceCallActionManager
import com.ixvano.android.msg.capabilities.CapabilitiesManager
import com.ixvano.android.msg.contacts.ContactManager
import com.dortatra.wcl.CallDefinitions
import com.dortatra.wcl.PhoneNumberHelper
import com.dortatra.wcl.URI

object ChatLinkifyUtils {
    private const val TAG = "ChatLinkifyUtils"

    /**
     * Show link action dialog.
     */
    @UiThread
    fun showLinkDialog(
        fragment: WmcBaseFragment?,
        linkObject: LinkObject,
        uri: URI,
    ): Boolean {
        // A null or inactive fragment returns false before anything is logged about the link, so
        // no dialog is attached to a fragment that cannot host it.
        if (fragment == null || !FragmentUtils.isActive(fragment)) {
            Logger2.e(TAG, "showLinkDialog", "invalid fragment")
            return false
        }
        Logger2.i(TAG, "showLinkDialog", "linkObject=$linkObject")
        // Branches on the link type code (2 url, 4 email, 8 phone, 32 date). Any other code falls
        // through to the false at the end.
        when (linkObject.type) {
            // url
            2 -> {
                // The cast relies on the type code matching the subclass; a mismatched object
                // throws ClassCastException here.
                val url = linkObject as UrlLinkObject
                return showUrlLinkDialog(fragment, url)
            }
            // email
            4 -> {
                val email = linkObject as EmailLinkObject
                val address = email.text
                // The raw link text is passed on, and showEmailAddressesLinkDialog returns false
                // unless that text is a mailto: string.
                return showEmailAddressesLinkDialog(fragment, address)
            }
            // phone number
            8 -> {
                val number = linkObject as PhoneLinkObject
                val contactNumber = number.number
                // If the number cannot be resolved to a uri, the method returns false before any
                // call is placed or any dialog is shown.
                val phoneUri = ContactAddressResolver.resolve(contactNumber)
                    ?: run {
                        Logger2.e(TAG, "showPhoneNumbersLinkActions", "invalid phone number")
                        return false
                    }
                val phoneNumber = contactNumber.rawNumber
                // USSD codes skip the dialog entirely and start a voice-only call at once.
                if (PhoneNumberHelper.isUSSD(phoneNumber)) {
                    Logger2.i(TAG, "showPhoneNumbersLinkActions", "start cs call to: $phoneNumber")
                    // Picks call mode 2 when IP calling is available and 1 otherwise.
                    val callMode = if (DeviceCapabilities.isIpCallAvailable()) 2 else 1
                    val peers = ListUtils.toHashSet(UriConverter.toUriList(phoneUri))
                    val callType = CallDefinitions.CallType.CALLTYPE_VOICE_ONLY
                    // An empty peer set throws IllegalArgumentException instead of returning
                    // false, so callers see an exception rather than a quiet no-op.
                    if (ListUtils.isEmpty(peers) || callMode == 0 || callType == null) {
                        throw IllegalArgumentException("invalid params mPeers=$peers callType=$callType")
                    }
                    val callParams = CallParams().apply {
                        this.peers = peers
                        this.callMode = callMode
                        this.callType = callType
                        this.callerId = null
                        this.isEmergency = false
                        this.showUi = true
                        this.origin = "chat-thread"
                        this.isConference = false
                        this.message = ""
                        this.callback = null
                    }
                    // A nonzero result from startCall counts as failure and shows a toast, but the
                    // branch still returns true below.
                    if (CallStartUiHelper.startCall(fragment, callParams) != 0) {
                        Logger2.e(TAG, "showPhoneNumbersLinkActions", "Call cannot start.")
                        UiUtils.showToast(R.string.action_cant_be_started, 0, fragment.activity)
                    }
                } else {
                    // The dialog is shown before the fetch starts, with shouldShowLoading true, so
                    // the call choice appears disabled and loading. The !! throws if the fragment
                    // has no context.
                    showPhoneNumberLinkDialog(
                        context = fragment.context!!,
                        host = fragment,
                        cn = contactNumber,
                        shouldShowLoading = true,
                    )
                    // The capabilities lookup starts only after the dialog is up. It receives the
                    // same uri, host and number through PhoneCallback.
                    CapabilitiesManager.getInstance().fetch(
                        phoneUri,
                        PhoneCallback(
                            uri = phoneUri,
                            host = fragment,
                            contactNumber = contactNumber,
                        )
                    )
                }
                // Both the USSD path and the dialog path report true, even when the call failed to
                // start.
                return true
            }
            // date and time
            32 -> {
                val dateLinkObject = linkObject as DateLinkObject
                var dateAndTime = dateLinkObject.text
                // Empty date text returns false and shows no dialog.
                if (TextUtils.isEmpty(dateAndTime)) {
                    Logger2.d(TAG, "showDateAndTimeLinkDialog", "invalid url: $dateAndTime")
                    return false
                }
                // capitalize the first character
                if (dateAndTime.length > 1) {
                    dateAndTime =
                        buildString {
                            append(dateAndTime[0].uppercaseChar())
                            append(dateAndTime.substring(1))
                        }
                }
                // One bundle, holding the date link and the chat uri, is shared by both calendar
                // choices.
                val args = BundleWrapper(Bundle()).apply {
                    put("com.ixvano.android.msg.DATE_LINK_OBJECT", dateLinkObject)
                    put("com.ixvano.android.msg.URI", uri)
                }
                val configBuilder = DialogConfig.Builder(
                    refId = "com.ixvano.android.msg.CHAT_LINKIFY_ACTION_CALENDAR",
                    title = dateAndTime,
                    message = "",
                )
                configBuilder.addChoice(
                    ChoiceBuilder("com.ixvano.android.msg.CALENDAR_CREATE_AN_EVENT")
                        .setText(R.string.calendar_event_create_an_event.toString())
                        .setData(args)
                )
                configBuilder.addChoice(
                    ChoiceBuilder("com.ixvano.android.msg.CALENDAR_SHOW_IN_CALENDAR")
                        .setText(R.string.calendar_event_show_in_calendar.toString())
                        .setData(args)
                )
                WmcDialogHelper.show(fragment, configBuilder.build())
                return true
            }
        }
        return false
    }

    /**
     * Show phone number link action dialog.
     */
    @UiThread
    fun showPhoneNumberLinkDialog(
        context: Context,
        host: WmcDialogHost,
        cn: ContactNumber,
        shouldShowLoading: Boolean,
    ) {
        // A null uri leaves args null, so the call and chat choices are skipped and only the
        // contact and copy choices remain.
        val phoneUri = ContactAddressResolver.resolve(cn)
        val formattedNumber = CountryCodeProvider.get().format(cn.rawNumber)
        val args =
            phoneUri?.let {
                BundleWrapper(Bundle()).apply {
                    put("com.ixvano.android.msg.URI", it)
                }
            }

        val configBuilder = DialogConfig.Builder(
            refId = "com.ixvano.android.msg.CHAT_LINKIFY_ACTION_PHONE_NUMBER",
            title = formattedNumber,
            message = "",
        )
        // The config is built before any choices exist; every choice after this point is added to
        // the built config rather than to the builder.
        val config = configBuilder.build()
        if (phoneUri != null && args != null) {
            if (DeviceCapabilities.isVoiceCallAvailable()) {
                val callOption = VoiceCallActionManager.getVoiceCallOption(phoneUri)
                val options = callOption.voiceCallType
                // args is one shared object, so VOICE_CALL and the line identity put here also
                // appear in the data of the chat choice added below.
                args.put("com.ixvano.android.msg.VOICE_CALL", options)
                val lineIdentity = callOption.lineIdentity
                lineIdentity?.let { args.put("com.ixvano.android.msg.CALL_LINE_IDENTITY", it) }
                // The label text depends on both the call option type and the line identity; the
                // identity may be null.
                val voiceCallAction = CallActionResources.CallActionLabels.getLabel(context, options, lineIdentity)
                // When shouldShowLoading is true the choice shows loading and is disabled; when it
                // is false the choice is enabled without loading.
                config.addChoice(
                    ChoiceBuilder("com.ixvano.android.msg.CALL")
                        .setDescription(voiceCallAction)
                        .setData(args)
                        .setHasLoading(shouldShowLoading)
                        .setEnable(!shouldShowLoading)
                )
            }
            // The chat choice appears either when the device can always send messages, or when the
            // capability values stored for this uri are not empty.
            if (DeviceCapabilities.canAlwaysSendMessage() || !ListUtils.isEmpty(
                    CapabilityUtils.getValues(
                        ListUtils.toList(phoneUri)
                    )
                )
            ) {
                config.addChoice(
                    ChoiceBuilder("com.ixvano.android.msg.CHAT")
                        .setText(R.string.chat_msisdn_dialog_send_message.toString())
                        .setData(args)
                )
            }
        }
        // The lookup uses the normalized number, while the title and the copy choice use the raw
        // or formatted number.
        val contact = ContactUtils.findContactByNumber(cn.normalizedNumber)
        // contact found
        if (contact != null) {
            Logger2.i(TAG, "showPhoneNumbersLinkDialog", "contact found")
            val contactArg = BundleWrapper(Bundle()).apply {
                put("com.ixvano.android.msg.CONTACT", contact)
            }
            config.addChoice(
                ChoiceBuilder("com.ixvano.android.msg.GO_TO_CONTACT")
                    .setText(R.string.chat_more_option_go_to_contact.toString())
                    .setData(contactArg)
            )
        } else {
            // refresh the contacts cache
            ContactUtils.refreshContacts()
            // The cache refresh does not change this dialog: when the lookup misses, New contact
            // is offered and receives the whole ContactNumber object.
            Logger2.i(
                TAG,
                "showPhoneNumbersLinkDialog",
                "no contact found in cache for number: $cn"
            )
            val cnArgs = BundleWrapper(Bundle()).apply {
                put("com.ixvano.android.msg.PHONE_NUMBER", cn) // contact number
            }
            config.addChoice(
                ChoiceBuilder("com.ixvano.android.msg.NEW_CONTACT")
                    .setText(R.string.phone_tap_options_actionsheet_new.toString())
                    .setData(cnArgs)
            )
        }
        // Copy puts the raw number string, not the formatted title, under the PHONE_NUMBER key.
        val copyArgs = BundleWrapper(Bundle()).apply {
            put(
                "com.ixvano.android.msg.PHONE_NUMBER",
                cn.rawNumber,
            )
        }
        // Copy is always the last choice, whichever contact branch ran.
        config.addChoice(
            ChoiceBuilder("com.ixvano.android.msg.COPY_CONTENT")
                .setText(R.string.chat_message_action_partial_copy.toString())
                .setData(copyArgs)
        )
        WmcDialogHelper.show(host, config)
    }

    /**
     * Show url link action dialog.
     */
    @UiThread
    private fun showUrlLinkDialog(fragment: WmcBaseFragment, url: UrlLinkObject): Boolean {
        // The url object is shared by the open and copy choices, and the handler receives the
        // whole object, not just the text.
        val arg = BundleWrapper(Bundle()).apply {
            put("com.ixvano.android.msg.URL", url)
        }
        // The dialog has an empty title and message and shows only the two choices.
        val configBuilder = DialogConfig.Builder(
            refId = "com.ixvano.android.msg.CHAT_LINKIFY_ACTION_URL",
            title = "",
            message = ""
        )
        configBuilder.addChoice(
            ChoiceBuilder("com.ixvano.android.msg.OPEN_URL")
                .setText(R.string.chat_message_action_open_url.toString())
                .setData(arg)
        )
        configBuilder.addChoice(
            ChoiceBuilder("com.ixvano.android.msg.COPY_CONTENT")
                .setText(R.string.chat_message_action_partial_copy.toString())
                .setData(arg)
        )
        WmcDialogHelper.show(fragment, configBuilder.build())
        return true
    }

    /**
     * A tap on the link [url] in [fragment]: warns about a possibly malicious url; false when no
     * warning was shown (the caller then opens the url).
     */
    @UiThread
    @JvmStatic
    fun handleUrlClick(fragment: WmcBaseFragment, url: UrlLinkObject): Boolean = showPossibleMaliciousUrlDialog(fragment, url)

    /**
     * A tap on [link] in [fragment] showing the chat [uri]: shows the actions of the link; false
     * when none were shown (no chat, or a kind of link without actions).
     */
    @UiThread
    @JvmStatic
    fun handleLinkClick(fragment: WmcBaseFragment?, link: LinkObject, uri: URI?): Boolean =
        if (uri == null) false else showLinkDialog(fragment, link, uri)

    /**
     * Show possible malicious url dialog.
     */
    @UiThread
    fun showPossibleMaliciousUrlDialog(fragment: WmcBaseFragment, url: UrlLinkObject): Boolean {
        // do not show if not applicable
        if (!url.isPossiblyMalicious) return false
        // Reached only for urls flagged as possibly malicious; empty text still returns false, so
        // the caller opens the url without a warning.
        val urlBody = url.text
        if (TextUtils.isEmpty(urlBody)) {
            Logger2.d(TAG, "showPossibleMaliciousUrlDialog", "Invalid url: $urlBody")
            return false
        }
        val args = BundleWrapper(Bundle()).apply {
            put("com.ixvano.android.msg.URL", url)
        }
        val title = R.string.dialog_possible_malicious_url_title.toString()
        // The warning message is built from the url text through a format resource.
        val message = fragment.getString(
            R.string.dialog_possible_malicious_url_message,
            urlBody
        )

        val configBuilder = DialogConfig.Builder(
            "com.ixvano.android.msg.CHAT_LINKIFY_ACTION_POSSIBLE_MALICIOUS_URL",
            title,
            message,
        )
        // Only the destructive button carries the url data; the negative button has none.
        configBuilder.addButton(
            DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.DESTRUCTIVE")
                .setText(R.string.dialog_possible_malicious_url_positive_button.toString())
                .setData(args)
        )
        configBuilder.addButton(
            DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE")
                .setText(R.string.dialog_possible_malicious_url_negative_button.toString())
        )
        WmcDialogHelper.show(fragment, configBuilder.build())
        // true tells handleUrlClick callers that a warning is showing instead of the url being
        // opened.
        return true
    }

    /**
     * Show email addresses link action dialog.
     */
    @UiThread
    private fun showEmailAddressesLinkDialog(
        fragment: WmcDialogHost,
        address: String,
    ): Boolean {
        if (!MailTo.isMailTo(address)) return false
        val email = MailTo.parse(address).to
        val arg = BundleWrapper(Bundle()).apply {
            put("com.ixvano.android.msg.EMAIL", email)
        }
        val configBuilder = DialogConfig.Builder(
            refId = "com.ixvano.android.msg.CHAT_LINKIFY_ACTION_ADDRESS",
            title = "",
            message = ""
        )
        configBuilder.addChoice(
            ChoiceBuilder("com.ixvano.android.msg.SEND_MESSAGE")
                .setText(R.string.chat_send_message.toString())
                .setData(arg)
        )
        // The Send message choice is added before build; the contact and copy choices are added to
        // the built config.
        val config = configBuilder.build()
        // Unlike the phone path, this lookup goes through ContactManager rather than ContactUtils.
        val contact: Contact? = ContactManager.getInstance().findContactByEmail(email)
        // contact found
        if (contact != null) {
            Logger2.i(TAG, "showEmailAddressesLinkDialog", "contact found")
            val contactArg = BundleWrapper(Bundle()).apply {
                put("com.ixvano.android.msg.CONTACT", contact)
            }
            config.addChoice(
                ChoiceBuilder("com.ixvano.android.msg.GO_TO_CONTACT")
                    .setText(R.string.chat_more_option_go_to_contact.toString())
                    .setData(contactArg)
            )
        } else {
            // refresh the contacts cache
            ContactUtils.refreshContacts()
            Logger2.i(
                TAG,
                "showEmailAddressesLinkDialog",
                "no contact found in cache for email: $email"
            )
            // New contact reuses arg, so the handler receives the address under the EMAIL key, not
            // under PHONE_NUMBER as in the phone dialog.
            config.addChoice(
                ChoiceBuilder("com.ixvano.android.msg.NEW_CONTACT")
                    .setText(R.string.phone_tap_options_actionsheet_new.toString())
                    .setData(arg)
            )
        }
        config.addChoice(
            ChoiceBuilder("com.ixvano.android.msg.COPY_CONTENT")
                .setText(R.string.chat_message_action_partial_copy.toString())
                .setData(arg)
        )
        // After a valid mailto: address the method always shows the dialog and returns true,
        // whether or not a contact was found.
        WmcDialogHelper.show(fragment, config)
        return true
    }
}
