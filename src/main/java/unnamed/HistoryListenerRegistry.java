package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners that are told about every history deletion; safe to change while it is being
 * iterated.
 */
public final class HistoryListenerRegistry {

    public final CopyOnWriteArrayList<HistoryDeleteListener> listeners = new CopyOnWriteArrayList<>();
}
