/*
 * Receives the result of a chatbot lookup and forwards a display name and a formatted source id to
 * the view through the presenter's fragment. The error and success paths each post a runnable only
 * while the presenter still has a fragment. A result that arrives after the fragment is gone is
 * dropped.
 */
package unnamed;

import androidx.annotation.NonNull;

public final class TransferListener implements ChatbotInfoCallback {
    public final ChatbotPresenter owner;
    public final ChatbotView sink;
    public final String sourceId;

    public TransferListener(ChatbotPresenter owner, ChatbotView sink, String sourceId) {
        this.owner = owner;
        this.sink = sink;
        this.sourceId = sourceId;
    }

    @Override
    public final void onError(@NonNull final String chatbotId, final int errorCode) {
        BasePresenter presenter = this.owner;
        WmcBaseFragment fragment = presenter.fragment;
        if (fragment != null) {
            // With no chatbot loaded, the name is derived from the chatbot id alone.
            String name = ChatbotUtils.getNameForId(chatbotId);
            String id = ChatbotUtils.formatId(this.sourceId);
            fragment.postToUi(new ChatbotNameRunnable(0, presenter, sink, name, id));
        }
    }

    @Override
    public final void onChatbotLoaded(@NonNull Chatbot chatbot) {
        BasePresenter presenter = this.owner;
        WmcBaseFragment fragment = presenter.fragment;
        if (fragment != null) {
            String name = ChatbotUtils.getName(chatbot);
            String id = ChatbotUtils.formatId(this.sourceId);
            fragment.postToUi(new ChatbotInfoRunnable(presenter, sink, name, id, 0));
        }
    }
}
