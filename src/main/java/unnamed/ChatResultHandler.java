package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.ixvano.android.msg.chats.sms.SMSPolicyHelper;

/**
 * Handles, for a one-to-one chat, the answers about its undelivered messages: the revoke option
 * dialogs ("CHAT_REVOKE_OPTIONS" for text messages, "CHAT_FILE_REVOKE_OPTIONS" for files) set the
 * options of the {@link SingleChatRevokeController} (positive: resend over SMS/MMS, negative:
 * never; the check box keeps the choice), and resending over SMS first asks to make the app the
 * default SMS app, whose result comes back as an activity result. A change of the revoke status
 * refreshes the chat.
 */
public final class ChatResultHandler {

    static final String POSITIVE = "com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE";
    static final String NEGATIVE = "com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE";
    static final String NEUTRAL = "com.witsoftware.wmc.dialogs.WMCDialog.NEUTRAL";
    static final String IS_CHECKED = "com.witsoftware.wmc.dialogs.WMCDialog.BOTTOM_IS_CHECKED";
    static final String STATE_WAITING = "ChatResultHandler.WAITING_FOR_DEFAULT_SMS";

    private final SingleChatFragment fragment;
    private final SingleChatRevokeController controller;

    /** Set while the user is asked to make the app the default SMS app. */
    private boolean waitingForDefaultSms;

    public ChatResultHandler(SingleChatFragment fragment, SingleChatRevokeController controller, Bundle savedState) {
        this.fragment = fragment;
        this.controller = controller;
        waitingForDefaultSms = savedState != null && savedState.getBoolean(STATE_WAITING, false);
    }

    /** Handles the answer to the default SMS app request; true when it was that answer. */
    public boolean handleActivityResult(int requestCode, Intent data) {
        if (!waitingForDefaultSms || requestCode != SMSPolicyHelper.getInstance().requestCode) {
            return false;
        }
        waitingForDefaultSms = false;
        if (controller != null && SMSPolicyHelper.getInstance().isDefaultSmsApp(fragment.getContext())) {
            controller.revokeTypeOption = RevokeController.OPTION_RESEND;
            controller.fileRevokeTypeOption = RevokeController.OPTION_RESEND;
        }
        fragment.refreshView();
        return true;
    }

    /** Handles the answer of a revoke option dialog; true when it was handled. */
    public boolean handleDialogResult(String dialogId, String button, DialogBundle bundle) {
        boolean files = "com.ixvano.android.msg.CHAT_FILE_REVOKE_OPTIONS".equals(dialogId);
        if (!files && !"com.ixvano.android.msg.CHAT_REVOKE_OPTIONS".equals(dialogId)) {
            return false;
        }
        int option;
        if (POSITIVE.equals(button)) {
            option = RevokeController.OPTION_RESEND;
        } else if (NEGATIVE.equals(button)) {
            option = RevokeController.OPTION_NEVER;
        } else if (NEUTRAL.equals(button)) {
            if (!SMSPolicyHelper.getInstance().isDefaultSmsApp(fragment.getContext())) {
                waitingForDefaultSms = SMSPolicyHelper.getInstance().requestDefaultSmsApp(fragment.getActivity());
                return true;
            }
            option = RevokeController.OPTION_RESEND;
        } else {
            return false;
        }
        if (controller != null) {
            if (files) {
                controller.fileRevokeTypeOption = option;
            } else {
                controller.revokeTypeOption = option;
            }
        }
        if (bundle != null && bundle.contains(IS_CHECKED) && Boolean.TRUE.equals(bundle.get(IS_CHECKED))) {
            PreferenceStore.getInstance(false).putInt(files ? SingleChatRevokeController.PREF_FILE_OPTION
                    : SingleChatRevokeController.PREF_MESSAGE_OPTION, option);
        }
        return true;
    }

    /** The revoke status of the chat changed: the chat is shown again. */
    public void onRevokedStatusChanged(int status) {
        fragment.postToUi(fragment::refreshView);
    }
}
