package unnamed;

import com.dortatra.wcl.URI;

/** The controller of a one-to-one chat's input ({@link SingleChatFragment#createInputController}). */
public final class SingleChatInputController extends InputController {

    public SingleChatInputController(URI contactUri, SingleChatFragment fragment) {
        super(contactUri, fragment);
    }
}
