/*
 * Starts invites to a contact by chat, SMS or e-mail from a fragment, and also formats file sizes
 * and SHA-1 hex digests. startInvite chooses a route from what InviteParams holds: a chat invite,
 * a dialog offering SMS or e-mail, an SMS warning dialog, or the e-mail path. inviteByEmail and
 * inviteByNumber use a single address at once or show a chooser dialog whose options carry the
 * address in a DialogBundle. openEmailSender and openSmsSender then build the intents. The
 * one-line entry points only forward to these.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.BidiFormatter
import android.text.TextUtils
import android.view.View
import androidx.annotation.UiThread
import com.ixvano.android.msg.R
import com.dortatra.wcl.URI
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Collections
import java.util.Locale
import java.util.UUID

object SocialInviteUtils {

    private const val TAG = "SocialInviteUtils"

    @JvmStatic
    @UiThread
    fun inviteByEmail(fragment: WmcBaseFragment, params: InviteParams) {
        val contact = params.contact
        var uriData: EmailAddressEntry? = null
        // A contact with exactly one e-mail uses it directly; with zero or two or more, the params
        // URI is tried instead, and only when that gives no entry does the chooser list all of the
        // contact's addresses.
        if (contact != null && contact.emailCount() == 1) {
            uriData = contact.emails[0]
        } else {
            val uri = params.uri
            if (ContactUtils.isContactUri(uri)) {
                uriData = ContactUtils.emailEntryForUri(uri)
            }
        }

        // The chooser lists contact.emails, which are taken as empty when there is no contact.
        uriData?.let { openEmailSender(fragment, it.address) } ?: run {
            val id = DialogBundle(Bundle())
            val extra = DialogBundle(Bundle())
            val buttons = mutableListOf<DialogButton>()
            val options = mutableListOf<WmcDialogOption>()
            val title = R.string.select_an_email.toString()
            val config = DialogConfig(
                "com.ixvano.android.msg.SOCIAL_INVITE_BY_EMAIL",
                fullscreen = true,
                prominentIcon = true,
                cancelable = false,
                title = title,
                message = "",
                listFocused = false,
                buttons = buttons,
                options = options,
                data = id,
                extraData = extra,
                backgroundColor = null,
                backgroundDrawable = null,
            )
            for (email in contact?.emails.orEmpty()) {
                // Each option stores the whole e-mail entry under the EMAIL key, gets a random
                // UUID as its id so ids never clash, and shows the address as its subtitle.
                val data = DialogBundle(Bundle()).apply {
                    put(BundleKey<EmailAddressEntry>("com.ixvano.android.msg.EMAIL"), email)
                }
                val option = ChoiceBuilder(UUID.randomUUID().toString()).apply {
                    subtitle = email.address
                    this.data = data
                }
                config.addItem(option)
            }
            WmcDialogHelper.show(fragment, config)
        }
    }

    @JvmStatic
    @UiThread
    fun inviteByNumber(fragment: WmcBaseFragment, params: InviteParams) {
        val contact = params.contact
        var uriData: URI? = null
        // A contact with exactly one phone is resolved to a URI; otherwise params.uri is used, but
        // only when it is a valid phone number.
        if (contact != null && contact.phones.size == 1) {
            uriData = ContactAddressResolver.resolveUri(contact.phones[0])
        } else {
            val uri = params.uri
            if (uri != null && uri.isPhoneNumberValid) {
                uriData = uri
            }
        }

        uriData?.let { openSmsSender(fragment, it) } ?: run {
            val id = DialogBundle(Bundle())
            val extra = DialogBundle(Bundle())
            val buttons = mutableListOf<DialogButton>()
            val options = mutableListOf<WmcDialogOption>()
            val title = R.string.select_a_number.toString()
            val config = DialogConfig(
                "com.ixvano.android.msg.SOCIAL_INVITE_BY_NUMBER",
                fullscreen = true,
                prominentIcon = true,
                cancelable = false,
                title = title,
                message = "",
                listFocused = false,
                buttons = buttons,
                options = options,
                data = id,
                extraData = extra,
                backgroundColor = null,
                backgroundDrawable = null,
            )
            // This loop needs a contact: with no contact and no valid uri, the !! throws
            // NullPointerException.
            for (phone in contact!!.phones) {
                val data = DialogBundle(Bundle()).apply {
                    // Each option carries the number already resolved to a URI under the URI key,
                    // while its subtitle shows the raw address.
                    putUri("com.ixvano.android.msg.URI", ContactAddressResolver.resolveUri(phone))
                }
                val option = ChoiceBuilder(UUID.randomUUID().toString()).apply {
                    subtitle = phone.address
                    this.data = data
                }
                config.addItem(option)
            }
            WmcDialogHelper.show(fragment, config)
        }
    }

    /** Invites at the e-mail [address]: the e-mail app opens with the invite. */
    @JvmStatic
    @UiThread
    fun inviteByEmail(fragment: WmcBaseFragment, address: String) = openEmailSender(fragment, address)

    /** Invites at the number [uri] by SMS. */
    @JvmStatic
    @UiThread
    fun inviteByNumber(fragment: WmcBaseFragment, uri: URI) = openSmsSender(fragment, uri)

    /** Invites the person of [data] by SMS (the number is asked when there are several). */
    @JvmStatic
    @UiThread
    fun inviteBySms(fragment: WmcBaseFragment, data: InviteParams) = inviteByNumber(fragment, data)

    /** Same as [inviteBySms]. */
    @JvmStatic
    @UiThread
    fun inviteContactBySms(fragment: WmcBaseFragment, data: InviteParams) = inviteByNumber(fragment, data)

    /** Lets the user pick which e-mail address of [data]'s contact the invite goes to. */
    @JvmStatic
    @UiThread
    fun chooseEmailToInvite(fragment: WmcBaseFragment, data: InviteParams) = inviteByEmail(fragment, data)

    /** Same as [inviteBySms]. */
    @JvmStatic
    @UiThread
    fun inviteViaSms(fragment: WmcBaseFragment, data: InviteParams) = inviteByNumber(fragment, data)

    /** Same as [inviteBySms] (after the SMS warning was accepted). */
    @JvmStatic
    @UiThread
    fun sendSmsInvite(fragment: WmcBaseFragment, data: InviteParams) = inviteByNumber(fragment, data)

    /** Same as [chooseEmailToInvite]. */
    @JvmStatic
    @UiThread
    fun chooseEmail(fragment: WmcBaseFragment, data: InviteParams) = inviteByEmail(fragment, data)

    /** Invites at the e-mail [address]: the e-mail app opens with the invite. */
    @JvmStatic
    @UiThread
    fun inviteViaEmail(fragment: WmcBaseFragment, address: String) = openEmailSender(fragment, address)

    /** Invites at the number [uri] by SMS. */
    @JvmStatic
    @UiThread
    fun inviteNumber(fragment: WmcBaseFragment, uri: URI) = openSmsSender(fragment, uri)

    /** Whether inviting is offered (the same as [isInviteAvailable]). */
    @JvmStatic
    fun isInviteEnabled(): Boolean = isInviteAvailable()

    /**
     * Returns an empty string for a null context. The absolute size is divided by 1024 each time
     * it exceeds 900, up to PB, and the sign is restored afterwards. Bytes, and values of 100 or
     * more, are printed without decimals. Examples: 500 gives "500 B", 200000 gives 195.3 KB shown
     * as "195 KB", 1500000 gives 1.43 MB, and -2048 gives "-2.00 KB".
     */
    @JvmStatic
    fun formatFileSize(context: Context?, size: Long): String {
        var formattedSize = ""
        context ?: return formattedSize

        val negative = size < 0
        var value = (if (negative) -size else size).toFloat()
        var unit = "B"
        if (value > 900) {
            value /= 1024
            unit = "KB"
        }
        if (value > 900) {
            value /= 1024
            unit = "MB"
        }
        if (value > 900) {
            value /= 1024
            unit = "GB"
        }
        if (value > 900) {
            value /= 1024
            unit = "TB"
        }
        if (value > 900) {
            value /= 1024
            unit = "PB"
        }

        val pattern = if (unit[0] == 'B' || value >= 100) "%.0f" else "%.2f"
        formattedSize = String.format(Locale.getDefault(), "%1\$s %2\$s", String.format(pattern, if (negative) -value else value), unit)

        // In right-to-left locales the text is wrapped with bidi marks so the number and unit keep
        // their order; getInstance(true) assumes an RTL context.
        if (TextUtils.getLayoutDirectionFromLocale(context.resources.configuration.locale) == View.LAYOUT_DIRECTION_RTL) {
            formattedSize = BidiFormatter.getInstance(true).unicodeWrap(formattedSize)
        }

        return formattedSize
    }

    /**
     * Returns the SHA-1 digest of data as 40 uppercase hex digits, or null after reporting when
     * the SHA1 algorithm is unavailable.
     */
    @JvmStatic
    fun sha1Hex(data: ByteArray?): String? {
        try {
            val md = MessageDigest.getInstance("SHA1")
            md.update(data)
            val sb = StringBuilder(64)
            // BigInteger drops leading zero bytes, so the hex is left-padded to the 40 characters
            // of a SHA-1 digest.
            sb.append(BigInteger(1, md.digest()).toString(16))
            while (sb.length < 40) {
                sb.insert(0, '0')
            }
            return sb.toString().uppercase(Locale.getDefault())
        } catch (ex: NoSuchAlgorithmException) {
            AppLog.report(RuntimeException(ex))
            return null
        }
    }

    @JvmStatic
    @UiThread
    fun startInvite(fragment: WmcBaseFragment, params: InviteParams) {
        AdjustManager.ignoreEvent("EVENT_INVITE_FRIENDS_BUTTON_TAPPED")

        val context = fragment.context
        var contact = params.contact
        var smsUri = params.uri

        // A phone counts as reachable through the contact's phone entries or through params.uri
        // being a valid phone number; every branch below reuses this test.
        val hasPhones = contact != null && ContactUtils.phoneEntries(contact).isNotEmpty()
        val hasSmsUri = smsUri != null && smsUri.isPhoneNumberValid

        // The first matching branch wins. Here a phone is reachable and invites are available, so
        // a chat with the SMS invite text opens.
        if ((hasPhones || hasSmsUri) && isInviteAvailable()) {
            // hasPhones or hasSmsUri held, so a null or invalid smsUri means the contact has phone
            // entries and phones[0] can be used.
            if (smsUri == null || !smsUri.isPhoneNumberValid) {
                smsUri = ContactAddressResolver.resolveUri(contact!!.phones[0])
            }

            // When resolving gives no URI, only an error is logged and nothing opens.
            smsUri?.let {
                val text = ContactUtils.getResourceString(context, R.string.social_invite_contact_sms)
                fragment.startActivity(ServiceLocator.getIntentCreator().createChatIntent(fragment.requireContext(), it, true, text, -1, false))
            } ?: AppLog.error(TAG, "startInviteIM", "No contact point available. Cannot send invite.")
        } else if ((contact != null && ContactUtils.emailEntries(contact).isNotEmpty() || ContactUtils.isContactUri(smsUri))
            && (contact != null && ContactUtils.phoneEntries(contact).isNotEmpty() || smsUri != null && smsUri.isPhoneNumberValid)
            && DeviceCapabilities.isInviteSupported()
        ) {
            // Both options carry the same params under INVITE_DATA, so whichever is picked gets
            // the whole invite request back.
            val bundle = DialogBundle(Bundle()).apply { put(BundleKey<InviteParams>("com.ixvano.android.msg.INVITE_DATA"), params) }
            WmcDialogHelper.show(fragment, DialogConfig(
                id = "com.ixvano.android.msg.SOCIAL_INVITE_CONTACT",
                fullscreen = true,
                prominentIcon = true,
                cancelable = false,
                title = R.string.social_invite_contact.toString(),
                message = "",
                listFocused = false,
                buttons = mutableListOf(),
                options = mutableListOf(
                    ChoiceBuilder("com.ixvano.android.msg.SOCIAL_SMS").apply {
                        title = R.string.social_sms.toString()
                        data = bundle
                    }.build(),
                    ChoiceBuilder("com.ixvano.android.msg.SOCIAL_EMAIL").apply {
                        title = R.string.social_email.toString()
                        data = bundle
                    }.build(),
                ),
                data = DialogBundle(Bundle()),
                extraData = DialogBundle(Bundle()),
                backgroundColor = null,
                backgroundDrawable = null,
            ))
        } else if ((hasPhones || hasSmsUri) && DeviceCapabilities.isInviteSupported()) {
            showSmsWarning(fragment, params)
        } else if (contact != null && ContactUtils.emailEntries(contact).isNotEmpty() || ContactUtils.isContactUri(smsUri)) {
            inviteByEmail(fragment, params)
        }
    }

    /**
     * True only when the feature flag is on and the transfer tech state is 0.
     */
    @JvmStatic
    fun isInviteAvailable(): Boolean {
        return ConfigManager.getInstance().isFeatureEnabled()
            && FileTransferTechUtils.getTechState() == 0
    }

    /**
     * Returns with a warning when the fragment is no longer valid. It builds an e-mail intent with
     * the invite subject and body for the single address; when no app can resolve it, it logs and
     * shows an error toast.
     */
    @JvmStatic
    fun openEmailSender(fragment: WmcBaseFragment, address: String) {
        val context = fragment.context
        if (!ActivityStateChecker.isFragmentValid(fragment)) {
            AppLog.warn(TAG, "openEmailSender", "Invalid fragment")
            return
        }

        val subject = fragment.getString(R.string.social_invite_contact_email_subject)
        val message = ContactUtils.getResourceString(context, R.string.social_invite_contact_email)

        val intent = ServiceLocator.getIntentCreator().createEmailIntent(context, false, subject, message, null, arrayOf(address), null)
        if (!IntentUtils.canResolve(fragment, intent)) {
            AppLog.error(TAG, "openEmailSender", "No application to handle intent. $intent")
            IntentUtils.showErrorToast(R.string.contacts_action_cannot_be_started, 0, fragment.activity)
        }
    }

    /**
     * With no native SMS support and no config restriction, an smsto: intent carries the invite
     * body in the sms_body extra and the NEW_TASK flag; in every other case the app's own chat
     * opens with the same text.
     */
    @JvmStatic
    fun openSmsSender(fragment: WmcBaseFragment, uri: URI) {
        if (!ActivityStateChecker.isFragmentValid(fragment)) {
            AppLog.warn(TAG, "openSmsSender", "Invalid fragment")
            return
        }

        val context = fragment.context
        val message = ContactUtils.getResourceString(context, R.string.social_invite_contact_sms)
        if (!DeviceCapabilities.supportsNativeSms() && !ConfigManager.getInstance().isRestricted()) {
            val receivers = Collections.singletonList(uri).map { ContactUtils.toPhoneString(it) }
            val stringBuilder = StringBuilder()
            // Receivers are joined with semicolons and no trailing separator, so a and b would
            // give "a;b"; with the single receiver here, only the number is written.
            for ((index, rec) in receivers.withIndex()) {
                if (receivers.size - 1 == index) {
                    stringBuilder.append(rec)
                } else {
                    stringBuilder.append(rec).append(";")
                }
            }
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$stringBuilder"))
            intent.putExtra("sms_body", message)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (!IntentUtils.canResolve(fragment, intent)) {
                AppLog.error(TAG, "startInviteNativeSMS", "No application to handle intent. $intent")
                IntentUtils.showErrorToast(R.string.action_cant_be_started, 0, fragment.activity)
            }
        } else {
            AppLog.warn(TAG, "startInviteSMS", "Opening chat with invite message for:" + uri.toString())
            fragment.startActivity(ServiceLocator.getIntentCreator().createChatIntent(fragment.requireContext(), uri, true, message, -1, false))
        }
    }

    /**
     * Shows a fullscreen, non-cancelable Cancel/Continue dialog; only the Continue button carries
     * params under INVITE_DATA, so only a positive answer hands the invite request back.
     */
    @JvmStatic
    @UiThread
    fun showSmsWarning(host: WmcDialogHost, params: InviteParams) {
        val id = DialogBundle(Bundle()).apply { put(BundleKey<InviteParams>("com.ixvano.android.msg.INVITE_DATA"), params) }
        WmcDialogHelper.show(host, DialogConfig(
            id = "com.ixvano.android.msg.SOCIAL_INVITE_BY_SMS_WARNING",
            fullscreen = true,
            prominentIcon = true,
            cancelable = false,
            title = R.string.contacts_invite_sms.toString(),
            message = R.string.contacts_invite_sms_warning.toString(),
            listFocused = false,
            buttons = mutableListOf(
                DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE").apply {
                    title = R.string.dialog_cancel.toString()
                }.build(),
                DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE").apply {
                    title = R.string.dialog_continue.toString()
                    data = id
                }.build(),
            ),
            options = mutableListOf(),
            data = DialogBundle(Bundle()),
            extraData = DialogBundle(Bundle()),
            backgroundColor = null,
            backgroundDrawable = null,
        ))
    }

}
