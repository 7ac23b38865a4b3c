package unnamed;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.api.HistoryAPI;
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposer;
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCall;

import java.util.ArrayList;
import java.util.List;

/**
 * Told of changes in a chat's history: entries removed (with the contacts whose entries went,
 * {@link HistoryContact}s), and enriched call entries (call composer and post-call) added or
 * changed. Each form does nothing unless overridden. Registered on the history manager
 * ({@link HistoryEntriesListener#addListener}), it gets the history changes through
 * {@link #onEventEntriesChanged}, which passes them on to these forms.
 */
public interface HistoryEventsListener extends HistoryAPI.EventEntriesChangedCallback {

    /**
     * Passes a history change on: enriched call entries added or updated to the enriched call
     * forms, and deleted entries to {@link #onHistoryEntriesRemoved} (one
     * {@link HistoryContact} per removed entry, its peer no longer known).
     */
    @Override
    default void onEventEntriesChanged(List<HistoryEntry> added, List<HistoryEntry> updated, List<HistoryID> deleted) {
        if (added != null) {
            for (HistoryEntry entry : added) {
                Object data = entry instanceof HistoryEntryData ? ((HistoryEntryData) entry).getData() : null;
                if (data instanceof EnrichedCallingCallComposer) {
                    onEnrichedCallAdded((EnrichedCallingCallComposer) data, null);
                } else if (data instanceof EnrichedCallingPostCall) {
                    onEnrichedPostCallAdded((EnrichedCallingPostCall) data, null);
                }
            }
        }
        if (updated != null) {
            for (HistoryEntry entry : updated) {
                Object data = entry instanceof HistoryEntryData ? ((HistoryEntryData) entry).getData() : null;
                if (data instanceof EnrichedCallingCallComposer) {
                    onEnrichedCallStateChanged((EnrichedCallingCallComposer) data, null);
                } else if (data instanceof EnrichedCallingPostCall) {
                    onEnrichedPostCallStateChanged((EnrichedCallingPostCall) data, null);
                }
            }
        }
        if (deleted != null && !deleted.isEmpty()) {
            // Each removed entry stands for its conversation, with the entry as its last one.
            List<HistoryContact> removedContacts = new ArrayList<>();
            for (HistoryID id : deleted) {
                removedContacts.add(new HistoryContact(null, id));
            }
            onHistoryEntriesRemoved(new ArrayList<>(updated != null ? updated : new ArrayList<HistoryEntry>()),
                    new ArrayList<>(deleted), removedContacts);
        }
    }

    default void onHistoryEntriesRemoved(ArrayList updatedEntries, ArrayList removedEntries, List removedContacts) {
    }

    default void onEnrichedCallAdded(EnrichedCallingCallComposer info, FileTransferInfo ft) {
    }

    default void onEnrichedCallStateChanged(EnrichedCallingCallComposer info, FileTransferInfo ft) {
    }

    default void onEnrichedPostCallAdded(EnrichedCallingPostCall info, FileTransferInfo ft) {
    }

    default void onEnrichedPostCallStateChanged(EnrichedCallingPostCall info, FileTransferInfo ft) {
    }
}
