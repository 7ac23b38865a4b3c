package unnamed;

import com.dortatra.wcl.URI;

/**
 * Runs when an item of a blocked one-to-one chat is clicked, once the contact has been unblocked
 * ({@link UriActionRunner#run}): the chat is shown again as unblocked, on the UI thread.
 */
public final class SingleChatUnblockedClickCallback implements BlackListOperationCallback {

    private final SingleChatFragment fragment;

    public SingleChatUnblockedClickCallback(SingleChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBlacklistOperation(URI uri, boolean success) {
        if (success) {
            fragment.postToUi(fragment::refreshContactState);
        }
    }
}
