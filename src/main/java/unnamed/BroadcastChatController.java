package unnamed;

import androidx.annotation.NonNull;

/**
 * The {@link ChatController} of a broadcast list. A broadcast always has revoke options (what to
 * do with undelivered messages and files): when its screen gave none, options with nothing
 * chosen yet are made for the list.
 */
public class BroadcastChatController extends ChatController {

    protected BroadcastChatController(@NonNull Builder builder) {
        super(builder);
    }

    /** Builds a {@link BroadcastChatController}. */
    public static class Builder extends ChatController.Builder {
        @NonNull
        @Override
        public ChatController build() {
            if (dialogManager == null) {
                dialogManager = new DialogManager2(contactUri, null, null);
            }
            return new BroadcastChatController(this);
        }
    }
}
