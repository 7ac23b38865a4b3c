package unnamed;

import com.dortatra.wcl.URI;

/** The controller of a one-to-one chat's message list ({@link SingleChatFragment#createListController}). */
public final class SingleChatListController extends ChatListController {

    public SingleChatListController(SingleChatFragment fragment, URI contactUri) {
        super(fragment, contactUri);
    }
}
