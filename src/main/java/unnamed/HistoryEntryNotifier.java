package unnamed;

/** Tells its {@link HistoryEntryObserver}s of the history entries that change. */
public interface HistoryEntryNotifier {
}
