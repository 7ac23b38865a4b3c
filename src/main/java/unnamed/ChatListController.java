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

    /** The log tag of the screen it serves. */
    public String getLogTag() {
        return fragment.logTag;
    }

    /** The presenter of the list: the controller itself, which shows it in its screen. */
    public ChatListController getPresenter() {
        return this;
    }

    /** The view that shows the list: the chat screen, which {@code refresh()} draws again. */
    public BaseChatFragment getListView() {
        return fragment;
    }

    /** The list loaded the {@code chats}: the screen shows the list again. */
    public void onDataSetChanged(java.util.List<?> chats) {
        fragment.post(fragment::refresh);
    }
}
