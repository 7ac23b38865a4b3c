/*
 * Tells every observer registered on the owner's history notifier that a history entry changed.
 * Each observer gets the conversation URI, the entry's history id and the deleted flag. An
 * optional extra listener is called last when it is set.
 */
package unnamed;

import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;

import java.util.Iterator;

/*
 * Notifies the registered observers about an updated history entry.
 */
public final class ChatEntryNotifier implements Runnable {
    public final URI uri;
    public final HistoryEntryObserver listener;
    public final HistoryEntry historyEntry;
    public final boolean deleted;
    public final SingleChatRevokeHandler owner;

    /**
     * The constructor always leaves the extra listener null.
     */
    public ChatEntryNotifier(SingleChatRevokeHandler lookup, URI uri, HistoryEntry event, boolean result) {
        this.owner = lookup;
        this.uri = uri;
        this.historyEntry = event;
        this.deleted = result;
        this.listener = null;
    }

    @Override // java.lang.Runnable
    public final void run() {
        HistoryEntryNotifier chatSession = this.owner.notifier;
        HistoryEntry entry = this.historyEntry;
        HistoryID historyId = entry.getHistoryId();
        // The owner's notifier must be the HistoryEntryNotifierImpl type, since its listener
        // collection is read directly.
        HistoryEntryNotifierImpl iterator = (HistoryEntryNotifierImpl)chatSession;
        Iterator previousEntries = iterator.listeners.iterator();
        // Observers are called in iteration order; once the iterator is exhausted, the optional
        // listener runs and the loop ends.
        while (true) {
            boolean isTruth = previousEntries.hasNext();
            URI uri = this.uri;
            boolean deleted = this.deleted;
            if (!isTruth) {
                HistoryEntryObserver listener = this.listener;
                if (listener != null) {
                    listener.onHistoryEntryUpdated(uri, entry.getHistoryId(), deleted);
                }
                break;
            }
            ((HistoryEntryObserver)previousEntries.next()).onHistoryEntryUpdated(uri, historyId, deleted);
        }
    }
}
