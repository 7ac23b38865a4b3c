/*
 * Receives broadcast entry revocation changes, logs them under the fragment's tag and posts a
 * RevocationUpdateTask to the fragment's UI thread. Only the participant, message id and revoked
 * flag go into the task; the broadcast URI is only logged.
 */
package unnamed;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.BroadcastAPI;

public final class RevocationStateListener implements BroadcastAPI.EventEntryRevocationStateChangedCallback {
    public final BroadcastRevokeEntriesFragment fragment;

    public RevocationStateListener(BroadcastRevokeEntriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onEntryRevocationStateChanged(final URI broadcastUri, final int messageId, final URI participantUri, final boolean revoked) {
        BroadcastRevokeEntriesFragment fragment = this.fragment;
        Logger2.info(fragment.tag, "getMessageRevocationStateChangedCallback", "broadcastUri = " + broadcastUri + " messageId: " + messageId + " participantURI: " + participantUri + " revoke:" + revoked);
        fragment.postToUi(new RevocationUpdateTask(fragment, participantUri, messageId, revoked));
    }
}
