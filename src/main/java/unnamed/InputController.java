package unnamed;

import com.dortatra.wcl.URI;

/** The controller of a chat screen's input: the chat's peer and the screen it serves. */
public abstract class InputController {

    public final URI contactUri;
    public final BaseChatFragment fragment;

    protected InputController(URI contactUri, BaseChatFragment fragment) {
        this.contactUri = contactUri;
        this.fragment = fragment;
    }
}
