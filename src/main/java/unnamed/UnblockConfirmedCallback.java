package unnamed;

import com.dortatra.wcl.URI;

/** Opens the group chat composer of a single chat's details once its blocked contact is unblocked. */
public final class UnblockConfirmedCallback implements BlackListOperationCallback {
    public final ExistingChatComposerCallback action;

    public UnblockConfirmedCallback(ExistingChatComposerCallback action) {
        this.action = action;
    }

    @Override
    public void onBlacklistOperation(URI uri, boolean success) {
        if (success) {
            action.owner.runOnUiThread(action::openExistingChat);
        }
    }
}
