/*
 * Builds and shows two revoke-choice dialogs, one for undelivered messages and one for undelivered
 * file transfers, and turns the user's answer into a revoke type on mRevokeOptions.
 * showRevokeDialog and showRevokeFileDialog give each dialog an id, and onDialogResult switches on
 * that id, so the ids must match in both places. The neutral button sends by SMS when the app is
 * the default SMS app. Otherwise it asks for that role and sets waitingForDefaultSms, which
 * restoreState reads back from a bundle. handleActivityResult later clears the revoke types whose
 * bits are set in the REQUEST_REVOKE_INFO result.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.annotation.UiThread
import com.ixvano.android.msg.R
import com.ixvano.android.msg.chats.sms.SMSPolicyHelper
import com.ixvano.android.msg.settings.SettingsManager

/**
 * Helper class to manage Broadcast Revoke related dialogs
 */
class BroadcastRevokeUIHelper(
    @NonNull host: WmcBaseFragment,
    @NonNull dialogManager: DialogManager2,
    @Nullable bundle: Bundle?
) : DialogHelper(host, dialogManager, bundle) {

    /**
     * The waiting flag for setting default SMS app
     */
    @JvmField
    var waitingForDefaultSms = false

    /**
     * AppLog.debug in onDialogResult uses this tag.
     */
    init {
        tag = "BroadcastRevokeUIHelper"
    }

    @Override
    override fun restoreState(@NonNull bundle: Bundle) {
        // Only waitingForDefaultSms is restored; a bundle without the ASKING_SMS_APP_REVOKE key
        // gives false, the Bundle.getBoolean default, so no default-SMS request counts as pending.
        waitingForDefaultSms = bundle.getBoolean("ASKING_SMS_APP_REVOKE")
    }

    /**
     * Show broadcast revoke confirmation dialog
     */
    @UiThread
    @Override
    override fun showRevokeDialog() {
        // The default-SMS state is read once here and picks both the message text and the neutral
        // button; onDialogResult reads it again, so if it changes between showing and answering,
        // the answer follows the later state.
        val isDefaultSMS = SMSPolicyHelper.getInstance().isDefaultSmsApp(fragment.context)
        // Only the non-default text takes the app name as a format argument; the default text
        // takes none.
        val text = if (isDefaultSMS) fragment.getString(
            R.string.chat_dialog_message_broadcast_revoke_default
        ) else fragment.getString(R.string.chat_dialog_message_broadcast_revoke_non_default,
            fragment.getString(R.string.app_name)
        )

        // Empty bundles for the positive and negative dialog data; the check box state is read in
        // onDialogResult from a DialogBundle under BOTTOM_IS_CHECKED.
        val pd: DialogBundle = DialogBundle(Bundle())
        val nd: DialogBundle = DialogBundle(Bundle())
        val buttons = ArrayList<DialogButton>()
        val listItems = ArrayList<DialogListItem>()
        val title = R.string.chat_dialog_title_undelivered.toString()

        // The list holds the positive (wait) button first and then the negative (info) button; the
        // neutral button goes to the builder later, after the optional check option.
        val drmButton = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE")
        drmButton.label = R.string.dialog_wait.toString()
        buttons.add(drmButton.build())

        val infoButton = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE")
        infoButton.label = R.string.chat_dialog_broadcast_info.toString()
        buttons.add(infoButton.build())

        // onDialogResult matches the id CHAT_REVOKE_OPTIONS and sends the answer on to
        // messageRevokeType.
        val wcldialog: Builder = Builder(
            "com.ixvano.android.msg.CHAT_REVOKE_OPTIONS", false, true, false, title, text, false,
            buttons, listItems, pd, nd, null, null
        )

        // The check option is added only when setting_revoke_type_option is true, with false as
        // the default when unset; onDialogResult tests the key with contains before casting it, so
        // an absent box stores no preference.
        if (BaseTypes.getBoolean(
                SettingsManager.getInstance() as SettingsProvider,
                "setting_revoke_type_option",
                false
            )
        ) {
            val optionRoaming = DialogCheckOption()
            optionRoaming.label = R.string.chat_dialog_not_ask_again.toString()
            wcldialog.addCheckOption(optionRoaming)
        }

        // As the default SMS app the neutral button offers sending by SMS to all; otherwise it
        // carries the set-default text, and onDialogResult answers it by requesting the default
        // SMS role instead.
        if (isDefaultSMS) {
            val smsButton = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEUTRAL")
            smsButton.label = R.string.chat_dialog_broadcast_send_sms_to_all.toString()

            wcldialog.addButton(smsButton)
        } else {
            // The app name fills the format argument of this text, which goes to the button
            // through setCustomId rather than as its label.
            val defaultSmsDialogText: String = fragment.getString(
                R.string.chat_dialog_broadcast_set_default_sms_app,
                fragment.getString(R.string.app_name)
            )

            val smsButton = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEUTRAL")
            smsButton.setCustomId(defaultSmsDialogText)

            wcldialog.addButton(smsButton)
        }
        WmcDialogHelper.show(fragment, wcldialog)
    }

    /**
     * Show broadcast revoke confirmation file transfer dialog
     */
    @UiThread
    @Override
    override fun showRevokeFileDialog() {
        // Same flow as showRevokeDialog, but with file-transfer texts and the id
        // CHAT_FILE_REVOKE_OPTIONS, which onDialogResult sends on to fileRevokeType.
        val isDefaultSMS = SMSPolicyHelper.getInstance().isDefaultSmsApp(fragment.context)
        val text = if (isDefaultSMS) fragment.getString(
            R.string.chat_dialog_message_broadcast_revoke_file_default
        ) else fragment.getString(R.string.chat_dialog_message_broadcast_revoke_file_non_default,
            fragment.getString(R.string.app_name)
        )

        val pd: DialogBundle = DialogBundle(Bundle())
        val nd: DialogBundle = DialogBundle(Bundle())
        val buttons = ArrayList<DialogButton>()
        val listItems = ArrayList<DialogListItem>()
        val title = R.string.chat_dialog_title_undelivered_file_transfers.toString()

        val drmButton = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE")
        drmButton.label = R.string.dialog_wait.toString()
        buttons.add(drmButton.build())

        val infoButton = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE")
        infoButton.label = R.string.chat_dialog_broadcast_info.toString()
        buttons.add(infoButton.build())

        val wcldialog: Builder = Builder(
            "com.ixvano.android.msg.CHAT_FILE_REVOKE_OPTIONS", false, true, false, title, text, false,
            buttons, listItems, pd, nd, null, null
        )

        if (BaseTypes.getBoolean(
                SettingsManager.getInstance() as SettingsProvider,
                "setting_revoke_type_option",
                false
            )
        ) {
            val optionRoaming = DialogCheckOption()
            optionRoaming.label = R.string.chat_dialog_not_ask_again.toString()
            wcldialog.addCheckOption(optionRoaming)
        }

        // Here the non-default button gets the set-default text as its label, where the message
        // dialog passes a formatted string through setCustomId.
        if (isDefaultSMS) {
            val smsButton = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEUTRAL")
            smsButton.label = R.string.chat_dialog_broadcast_send_sms_to_all.toString()

            wcldialog.addButton(smsButton)
        } else {
            val smsButton = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEUTRAL")
            smsButton.label = R.string.chat_dialog_broadcast_set_default_sms_app.toString()

            wcldialog.addButton(smsButton)
        }
        WmcDialogHelper.show(fragment, wcldialog)
    }

    /**
     * Handles the result of REQUEST_REVOKE_INFO, clearing the revoke types reported as successful
     */
    fun handleActivityResult(requestCode: Int, @NonNull data: Intent): Boolean {
        // Any other request code returns false, meaning not handled; REQUEST_REVOKE_INFO returns
        // true even when the extra is missing and nothing changes.
        if (requestCode != REQUEST_REVOKE_INFO) {
            return false
        }
        if (data.hasExtra("com.ixvano.android.msg.intent.extra.EXTRA_REVOKE_INFO_SUCCESS")) {
            // The extra is a bit set: bit 1 clears messageRevokeType and bit 2 clears
            // fileRevokeType, the same values passed to revokeViaSms for messages and files. For
            // example 3 clears both, 2 clears only the file type, and the default 0 clears
            // neither.
            val loginFailed = data.getIntExtra(
                "com.ixvano.android.msg.intent.extra.EXTRA_REVOKE_INFO_SUCCESS",
                0
            ).toLong()
            if (BitUtils.hasFlag(
                    loginFailed,
                    1L
                )
            ) mRevokeOptions.messageRevokeType = 0
            if (BitUtils.hasFlag(
                    loginFailed,
                    2L
                )
            ) mRevokeOptions.fileRevokeType = 0
        }
        return true
    }

    fun onDialogResult(
        @NonNull dialogId: String,
        @NonNull buttonIdentifier: String,
        @NonNull data: DialogBundle
    ): Boolean {
        // Routes first by dialog id, then by button. Positive sets revoke type 1 and may store it.
        // Negative sets 1 and opens the revoke info. Neutral either sends by SMS with type 0 or,
        // when the app is not the default SMS app, requests that role.
        when (dialogId) {
            "com.ixvano.android.msg.CHAT_FILE_REVOKE_OPTIONS" -> {
                if (buttonIdentifier == "com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE") {
                    // The Boolean is cast only after contains finds the key; when ticked,
                    // revoke_file_type_option is stored as 1 in the store from
                    // PreferenceStore.getInstance(false).
                    if (data.contains("com.witsoftware.wmc.dialogs.WMCDialog.BOTTOM_IS_CHECKED") && data.get(
                            "com.witsoftware.wmc.dialogs.WMCDialog.BOTTOM_IS_CHECKED"
                        ) as Boolean
                    ) {
                        val ps: PreferenceStore =
                            PreferenceStore.getInstance(false)
                        ps.putInt(
                            "revoke_file_type_option",
                            1
                        )
                    }
                    mRevokeOptions.fileRevokeType = 1
                    return true
                } else if (buttonIdentifier == "com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE") {
                    AppLog.debug(
                        tag,
                        "processOnDialogResult",
                        "Broadcast Revoke show Info"
                    )
                    // Type 1 is set before showRevokeInfo, and handleActivityResult may later
                    // reset it to 0, depending on the returned bits.
                    mRevokeOptions.fileRevokeType = 1
                    showRevokeInfo()
                    return true
                } else if (buttonIdentifier == "com.witsoftware.wmc.dialogs.WMCDialog.NEUTRAL") {
                    // This branch checks the default SMS state with fragment.activity, while the
                    // message branch uses fragment.context.
                    if (SMSPolicyHelper.getInstance().isDefaultSmsApp(fragment.activity)) {
                        if (data.contains("com.witsoftware.wmc.dialogs.WMCDialog.BOTTOM_IS_CHECKED") && data.get(
                                "com.witsoftware.wmc.dialogs.WMCDialog.BOTTOM_IS_CHECKED"
                            ) as Boolean
                        ) {
                            val ps: PreferenceStore =
                                PreferenceStore.getInstance(false)
                            ps.putInt(
                                "revoke_file_type_option",
                                0
                            )
                        }
                        // In the file dialog, sending by SMS sets the revoke type to 0, as in the
                        // message dialog.
                        mRevokeOptions.fileRevokeType = 0
                        // The argument 2 equals the bit that handleActivityResult uses for
                        // fileRevokeType.
                        revokeViaSms(2)
                    } else {
                        // No revoke type changes on this path; the flag only records that a
                        // default-SMS request is pending, and restoreState brings it back.
                        waitingForDefaultSms = true
                        SMSPolicyHelper.getInstance().requestDefaultSmsApp(fragment.activity)
                    }
                    return true
                }
            }
            "com.ixvano.android.msg.CHAT_REVOKE_OPTIONS" -> {
                if (buttonIdentifier == "com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE") {
                    if (data.contains("com.witsoftware.wmc.dialogs.WMCDialog.BOTTOM_IS_CHECKED") && data.get(
                            "com.witsoftware.wmc.dialogs.WMCDialog.BOTTOM_IS_CHECKED"
                        ) as Boolean
                    ) {
                        val ps: PreferenceStore =
                            PreferenceStore.getInstance(false)
                        // Stores the same choice as the file branch, under the key
                        // revocation_type_option instead.
                        ps.putInt(
                            "revocation_type_option",
                            1
                        )
                    }
                    mRevokeOptions.messageRevokeType = 1
                    return true
                } else if (buttonIdentifier == "com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE") {
                    AppLog.debug(
                        tag,
                        "processOnDialogResult",
                        "Broadcast Revoke show Info"
                    )
                    mRevokeOptions.messageRevokeType = 1
                    showRevokeInfo()
                    return true
                } else if (buttonIdentifier == "com.witsoftware.wmc.dialogs.WMCDialog.NEUTRAL") {
                    if (SMSPolicyHelper.getInstance().isDefaultSmsApp(fragment.context)) {
                        if (data.contains("com.witsoftware.wmc.dialogs.WMCDialog.BOTTOM_IS_CHECKED") && data.get(
                                "com.witsoftware.wmc.dialogs.WMCDialog.BOTTOM_IS_CHECKED"
                            ) as Boolean
                        ) {
                            val ps: PreferenceStore =
                                PreferenceStore.getInstance(false)
                            ps.putInt(
                                "revocation_type_option",
                                0
                            )
                        }
                        mRevokeOptions.messageRevokeType = 0
                        // The argument 1 equals the bit that handleActivityResult uses for
                        // messageRevokeType.
                        revokeViaSms(1)
                    } else {
                        waitingForDefaultSms = true
                        SMSPolicyHelper.getInstance().requestDefaultSmsApp(fragment.activity)
                    }
                    return true
                }
            }
        }
        // Reached for an unknown dialog id, or for a button other than positive, negative or
        // neutral.
        return false
    }
}
