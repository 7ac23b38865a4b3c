package unnamed;

import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;

/**
 * Applies, on the UI thread, a change of the revocation of a broadcast chat message to a revoke
 * list: the recipient is added to (revoked) or removed from the message's entry; a revocation of a
 * message the list does not show yet makes the list load its entries again.
 */
public final class RevocationUpdateTask implements Runnable {

    public final BroadcastRevokeEntriesFragment fragment;
    public final URI participant;
    public final int messageId;
    public final boolean revoked;

    public RevocationUpdateTask(BroadcastRevokeEntriesFragment fragment, URI participant, int messageId, boolean revoked) {
        this.fragment = fragment;
        this.participant = participant;
        this.messageId = messageId;
        this.revoked = revoked;
    }

    @Override
    public void run() {
        if (participant == null) {
            return;
        }
        RevokeParticipantsEntry entry = fragment.findEntry(new HistoryID(RevokeEntriesFragment.ENTRY_MESSAGE, messageId));
        if (entry != null) {
            fragment.updateRevokedParticipant(entry, participant, revoked);
        } else if (revoked) {
            fragment.subscribeRevocationState();
        }
    }
}
