package unnamed;

import androidx.fragment.app.FragmentActivity;

import com.dortatra.wcl.URI;

/**
 * Opens the chat with a looked-up chatbot from a chat screen and completes {@link #result} with
 * whether it did.
 */
public final class ChatbotChatOpener {
    public final BaseChatFragment fragment;
    public final ResultHolder<Boolean> result;
    public final String serviceId;

    public ChatbotChatOpener(BaseChatFragment fragment, ResultHolder<Boolean> result, String serviceId) {
        this.fragment = fragment;
        this.result = result;
        this.serviceId = serviceId;
    }

    /** Opens the chat with {@code chatbot}; null when it was not found. */
    public void open(Chatbot chatbot) {
        FragmentActivity activity = fragment.getActivity();
        URI uri = chatbot == null ? null : ChatbotsConverter.serviceIdToUri(chatbot.getServiceId());
        if (activity == null || uri == null) {
            result.set(Boolean.FALSE);
            return;
        }
        activity.startActivity(IntentCreator.createChatbotChatIntent(activity, uri, null, null, 0, null));
        result.set(Boolean.TRUE);
    }
}
