package unnamed;

import com.dortatra.wcl.URI;

/**
 * Runs when a blocked one-to-one chat is asked to send, once the contact has been unblocked
 * ({@link UriActionRunner#run}): the chat's send state is refreshed on the UI thread, so sending
 * can go ahead.
 */
public final class SingleChatUnblockedSendCallback implements BlackListOperationCallback {

    private final SingleChatFragment fragment;

    public SingleChatUnblockedSendCallback(SingleChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBlacklistOperation(URI uri, boolean success) {
        if (success) {
            fragment.postToUi(() -> {
                fragment.refreshContactState();
                fragment.refreshSendState();
            });
        }
    }
}
