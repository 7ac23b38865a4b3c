package unnamed;

import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Source of the history of one conversation: it answers id and entry requests and is told of the
 * changes made to that history.
 */
public abstract class HistoryListener {

    /** Receives the id sets of a conversation. */
    public interface IdSetsCallback {
        void accept(HistoryIdSets idSets);
    }

    /** Entries loaded by a request. */
    public interface Result {
        List<HistoryEntry> getEntries();
    }

    /** A result with no entries. */
    public static class EmptyResult implements Result {
        @Override
        public List<HistoryEntry> getEntries() {
            return Collections.emptyList();
        }
    }

    /** Receives the result of an entries request. */
    public interface ResultCallback {
        void deliver(Result result);
    }

    /** Told of each deleted entry; remoteUri is the participant it was deleted for, if any. */
    public interface HistoryDeleteCallback {
        void onEntryDeleted(URI uri, URI remoteUri, HistoryID historyID, boolean b);
    }

    /** A delete callback that also takes deletions made for remote participants. */
    public interface RemoteHistoryCallback extends HistoryDeleteCallback {
    }

    public abstract int getRevision();

    public abstract void requestIds(URI uri, IdSetsCallback idSetsCallback);

    public abstract int getEntryCount(URI uri);

    public abstract void requestEntries(URI uri, ResultCallback resultCallback);

    public abstract void onEntriesDeleted(URI uri, List<HistoryID> list, List<HistoryID> list2, List<HistoryID> list3, boolean b, HistoryDeleteCallback historyDeleteCallback);

    public abstract void onRemoteEntriesDeleted(URI uri, Map<Integer, List<URI>> map, Map<Integer, List<URI>> map2, Map<Integer, List<URI>> map3, boolean b, HistoryDeleteCallback historyDeleteCallback);

    public abstract void onUpdated(URI uri, int n);

    public abstract void onBulkChange(URI uri, ArrayList list, ArrayList list2, ArrayList list3);

    public abstract void onReset(URI uri);

    public abstract void onClosed(URI uri);
}
