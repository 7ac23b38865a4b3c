package unnamed;

import com.dortatra.wcl.URI;

/** The controller of a chat screen's message list: the screen it serves and the chat's peer. */
public abstract class ChatListController {

    public final BaseChatFragment fragment;
    public final URI contactUri;

    protected ChatListController(BaseChatFragment fragment, URI contactUri) {
        this.fragment = fragment;
        this.contactUri = contactUri;
    }
}
