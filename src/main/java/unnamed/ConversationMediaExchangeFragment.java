package unnamed;

import androidx.annotation.NonNull;

/**
 * Chat media screen of a one-to-one conversation (chat type 1): the base screen with the
 * one-to-one conversation controller, which the base refuses to build.
 */
public final class ConversationMediaExchangeFragment extends BaseChatMediaExchangeFragment {

    public ConversationMediaExchangeFragment() {
        tag = "ConversationMediaExchangeFragment";
    }

    @Override
    @NonNull
    public BaseConversationController createSpecificChatController() {
        return new ConversationSession(this, contactUri);
    }
}
