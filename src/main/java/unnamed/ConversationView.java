package unnamed;

import androidx.fragment.app.FragmentActivity;

import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.URI;

/**
 * The screen a conversation controller ({@link BaseConversationController}) works for: it shows
 * who is typing and message summaries, is told of received messages and state changes, and answers
 * the controller's requests to confirm an SMS send or an MMS conversion (the answer comes back
 * through {@link BaseConversationController#handleSendRequest} and
 * {@link BaseConversationController#handleConvertRequest}). Every callback but
 * {@link #getActivity()} does nothing unless overridden.
 */
public interface ConversationView {
    /** The activity of the screen, or null when it is detached. */
    FragmentActivity getActivity();

    /** The technology the user prefers for this conversation: 0 none, otherwise a tech code. */
    default int getTechPreference() {
        return 0;
    }

    /** The contact started typing. */
    default void showTyping(URI contact) {
    }

    /** The contact stopped typing. */
    default void hideTyping(URI contact) {
    }

    /** The send was stopped because the recipient (or sending) is blocked. */
    default void onRecipientBlocked() {
    }

    /** Asks the user to confirm sending the text in the bundle as SMS. */
    default void sendSmsRequest(DialogBundle bundle) {
    }

    /** Asks the user to confirm converting the text in the bundle (too long for one SMS) to MMS. */
    default void convertMessageRequest(DialogBundle bundle) {
    }

    /** Shows the summary of a message just received. */
    default void showMessageSummary(MessageSummary summary) {
    }

    /** A message of the conversation was received. */
    default void onMessageReceived(MessageEntry incomingMessage) {
    }

    /** The state of a message of the conversation changed. */
    default void onMessageStatusChanged(MessageEntry messageStatus) {
    }

    /** A chatbot message of the conversation was received. */
    default void onChatbotMessageReceived(ChatbotMessage chatbotMessage) {
    }

    /** The answer of a request (SMS send, conversion) came back. */
    default void onBundleReceived(DialogBundle bundle) {
    }

    /** A dialog the screen showed for the conversation was closed. */
    default void onDialogClosed(DialogBundle bundle) {
    }
}
