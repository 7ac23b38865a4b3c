package unnamed;

import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.List;

/**
 * Applies, on the UI thread, the history entries of broadcast files that were revoked for a
 * recipient to a revoke list: an entry the list shows gets the recipient added, an entry it does
 * not show yet is added with the recipient as its only revoked participant.
 */
public final class RevokeEntriesTask implements Runnable {

    public final BroadcastRevokeEntriesFragment fragment;
    public final List<?> entries;
    public final URI participant;

    public RevokeEntriesTask(BroadcastRevokeEntriesFragment fragment, List<?> entries, URI participant) {
        this.fragment = fragment;
        this.entries = entries;
        this.participant = participant;
    }

    @Override
    public void run() {
        if (participant == null || entries == null) {
            return;
        }
        for (Object item : entries) {
            HistoryEntry historyEntry = (HistoryEntry) item;
            RevokeParticipantsEntry shown = fragment.findEntry(historyEntry.getHistoryId());
            if (shown != null) {
                fragment.updateRevokedParticipant(shown, participant, true);
                continue;
            }
            List<URI> participants = new ArrayList<>();
            participants.add(participant);
            fragment.addEntry(BroadcastRevokeEntriesFragment.createFileEntry(historyEntry, participants));
        }
    }
}
