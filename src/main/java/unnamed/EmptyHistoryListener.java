/*
 * History source with no stored entries. It reports revision 0 and count 0, answers id and entry
 * requests at once with empty results, and ignores update, bulk-change, reset and close notices.
 * Deletion requests are echoed straight back, with every requested id reported to the delete
 * callback as deleted.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class EmptyHistoryListener
        extends HistoryListener {
    @Override
    public final int getRevision() {
        return 0;
    }

    @Override
    public final void requestIds(@NonNull final URI uri, @NonNull final IdSetsCallback idSetsCallback) {
        // The callback runs synchronously, before requestIds returns.
        idSetsCallback.accept(new HistoryIdSets());
    }

    @Override
    public final int getEntryCount(@NonNull final URI uri) {
        return 0;
    }

    @Override
    public final void requestEntries(@NonNull final URI uri, @NonNull final ResultCallback resultCallback) {
        resultCallback.deliver(new EmptyResult());
    }

    @Override
    public final void onEntriesDeleted(@NonNull final URI uri, @NonNull final List<HistoryID> list, @NonNull final List<HistoryID> list2, @NonNull final List<HistoryID> list3, final boolean b, @Nullable final HistoryDeleteCallback historyDeleteCallback) {
        // With no callback nothing happens; the flag b is never read in either delete method.
        if (historyDeleteCallback == null) {
            return;
        }
        // Merging keeps order, so ids from list come first, then list2, then list3; an id present
        // in two lists is reported twice.
        final ArrayList<HistoryID> list4 = new ArrayList<HistoryID>();
        list4.addAll(list);
        list4.addAll(list2);
        list4.addAll(list3);
        for (final HistoryID historyID : list4) {
            // The second argument is always null in this method.
            historyDeleteCallback.onEntryDeleted(uri, null, historyID, false);
        }
    }

    @Override
    public final void onRemoteEntriesDeleted(@NonNull final URI uri, @NonNull final Map<Integer, List<URI>> map, @NonNull final Map<Integer, List<URI>> map2, @NonNull final Map<Integer, List<URI>> map3, final boolean b, @Nullable final HistoryDeleteCallback historyDeleteCallback) {
        if (historyDeleteCallback == null) {
            return;
        }
        // Each key becomes HistoryID(1, key) for map, HistoryID(2, key) for map2 and
        // HistoryID(16384, key) for map3, with one callback per URI. For example, key 7 in map2
        // holding two URIs yields two calls with HistoryID(2, 7). The callback must be a
        // RemoteHistoryCallback once any list holds a URI, and every key needs a non-null list.
        for (final Integer key : map.keySet()) {
            final List<URI> list = map.get(key);
            final HistoryID historyID = new HistoryID(1, key.intValue());
            for (final URI remoteUri : list) {
                ((RemoteHistoryCallback) historyDeleteCallback).onEntryDeleted(uri, remoteUri, historyID, false);
            }
        }
        for (final Integer key2 : map2.keySet()) {
            final List<URI> list2 = map2.get(key2);
            final HistoryID historyID2 = new HistoryID(2, key2.intValue());
            for (final URI remoteUri2 : list2) {
                ((RemoteHistoryCallback) historyDeleteCallback).onEntryDeleted(uri, remoteUri2, historyID2, false);
            }
        }
        for (final Integer key3 : map3.keySet()) {
            final List<URI> list3 = map3.get(key3);
            final HistoryID historyID3 = new HistoryID(16384, key3.intValue());
            for (final URI remoteUri3 : list3) {
                ((RemoteHistoryCallback) historyDeleteCallback).onEntryDeleted(uri, remoteUri3, historyID3, false);
            }
        }
    }

    @Override
    public final void onUpdated(@NonNull final URI uri, final int n) {
    }

    @Override
    public final void onBulkChange(@NonNull final URI uri, @NonNull final ArrayList list, @NonNull final ArrayList list2, @NonNull final ArrayList list3) {
    }

    @Override
    public final void onReset(@NonNull final URI uri) {
    }

    @Override
    public final void onClosed(@NonNull final URI uri) {
    }
}
