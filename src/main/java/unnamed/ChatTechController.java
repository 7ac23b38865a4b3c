package unnamed;

/**
 * The technology side of a chat screen's controllers ({@link ChatControllers#techController}):
 * the user's answers about the technology of a message (going on over SMS when the chat service
 * is lost, converting SMS to MMS) and enabling the input. The conversation controller of the
 * screen sends; the screen's session ({@link BaseChatFragment#composer}) keeps the technology.
 */
public class ChatTechController {

    static final String EXTRA_URI = "com.ixvano.android.msg.URI";

    private final ChatControllers controllers;

    public ChatTechController(ChatControllers controllers) {
        this.controllers = controllers;
    }

    /**
     * The user answered whether to go on over SMS now that the chat service is lost: with 1 the
     * chat switches to SMS/MMS and the message of {@code bundle} is sent that way; with 0 the chat
     * stays as it is.
     */
    public void onServiceLostChoice(int choice, DialogBundle bundle) {
        if (choice != 1) {
            return;
        }
        BaseSession session = controllers.fragment != null ? controllers.fragment.composer : null;
        if (session instanceof SingleChatTechSwitchController) {
            ((SingleChatTechSwitchController) session).switchToXms();
        }
        ConversationController conversation = controllers.conversationController;
        if (conversation != null && bundle != null && bundle.contains(EXTRA_URI)) {
            conversation.handleSendRequest(choice, bundle);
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
