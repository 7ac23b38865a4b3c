package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/** The {@link HistoryEntryNotifier} that keeps its observers in a list. */
public final class HistoryEntryNotifierImpl implements HistoryEntryNotifier {
    public final CopyOnWriteArrayList<HistoryEntryObserver> listeners = new CopyOnWriteArrayList<>();
}
