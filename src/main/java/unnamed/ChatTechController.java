package unnamed;

import android.os.Bundle;

import com.ixvano.android.msg.R;

/**
 * The technology side of a chat screen's controllers ({@link ChatControllers#techController}):
 * the user's answers about the technology of a message (going on over SMS when the chat service
 * is lost, converting SMS to MMS) and enabling the input. The conversation controller of the
 * screen sends; the screen's session ({@link BaseChatFragment#composer}) keeps the technology.
 */
public class ChatTechController {

    private final ChatControllers controllers;

    public ChatTechController(ChatControllers controllers) {
        this.controllers = controllers;
    }

    /**
     * The question whether the message of {@code request} (a send request of the conversation,
     * {@link ConversationView#sendSmsRequest}) goes on by SMS now that the chat service is lost,
     * as the one-to-one chat shows it ({@link SingleChatFragment#onSwitchSmsServiceLost}): Switch
     * to SMS, Stay on chat (each can be kept with "Don't ask again") or Cancel.
     */
    public static DialogBundle serviceLostQuestion(DialogBundle request) {
        java.util.ArrayList<DialogButton> buttons = new java.util.ArrayList<>();
        String[] results = {"POSITIVE", "NEGATIVE", "CANCEL"};
        int[] labels = {R.string.chat_switch_to_sms, R.string.chat_service_lost_stay_on_chat, R.string.dialog_cancel};
        for (int i = 0; i < results.length; i++) {
            buttons.add(new DialogButton("com.witsoftware.wmc.dialogs.WMCDialog." + results[i], String.valueOf(labels[i]),
                    new DialogBundle(new Bundle())));
        }
        DialogCheckOption dontAsk = new DialogCheckOption();
        dontAsk.setLabel(String.valueOf(R.string.chat_dialog_not_ask_again));
        DialogBundle question = new DialogBundle(new Bundle());
        question.put(DialogRunnable.EXTRA_CONFIG, new DialogConfig("com.ixvano.android.msg.CHAT_SWITCH_SMS_SERVICE_LOST", true,
                false, false, String.valueOf(R.string.chat_service_lost_title), String.valueOf(R.string.chat_service_lost_message),
                false, buttons, new java.util.ArrayList<>(), request, new DialogBundle(new Bundle()), null, dontAsk));
        return question;
    }

    /**
     * The user answered whether to go on over SMS now that the chat service is lost: with 1 the
     * chat switches to SMS/MMS (its subtitle says so) and the message of {@code bundle} is sent
     * that way; with 0 it is sent as chat.
     */
    public void onServiceLostChoice(int choice, DialogBundle bundle) {
        BaseSession session = controllers.fragment != null ? controllers.fragment.composer : null;
        if (choice == 1 && session instanceof SingleChatTechSwitchController) {
            ((SingleChatTechSwitchController) session).switchToXms();
            if (controllers.fragment instanceof SingleChatFragment) {
                ((SingleChatFragment) controllers.fragment).updateSubtitle();
            }
        }
        ConversationController conversation = controllers.conversationController;
        if (conversation != null && bundle != null && bundle.contains("com.ixvano.android.msg.MESSAGE")) {
            bundle.put("com.ixvano.android.msg.SEND_AS_SMS", choice == 1);
            conversation.handleConvertRequest(choice, bundle);
        }
    }

    /**
     * The user answered whether to convert SMS to MMS: 1 converts, 0 does not. The chat's MMS
     * preference follows the answer and the message of {@code bundle} is sent accordingly.
     */
    public void onSmsToMmsConversionChoice(int choice, DialogBundle bundle) {
        BaseSession session = controllers.fragment != null ? controllers.fragment.composer : null;
        if (session instanceof SingleChatTechSwitchController) {
            SingleChatTechSwitchController tech = (SingleChatTechSwitchController) session;
            if (tech.mmsPreferred != choice) {
                tech.mmsPreferred = choice;
                tech.applyTech();
            }
        }
        ConversationController conversation = controllers.conversationController;
        if (conversation != null && bundle != null) {
            conversation.onConversionDialogResult(choice, bundle);
        }
    }

    /** Lets the user write in the chat, or stops it. */
    public void setInputEnabled(boolean enabled) {
        ConversationController conversation = controllers.conversationController;
        if (conversation != null) {
            conversation.setInputEnabled(enabled);
        }
        BaseSession session = controllers.fragment != null ? controllers.fragment.composer : null;
        if (session != null) {
            session.inputBar.setEditable(enabled);
        }
    }
}
