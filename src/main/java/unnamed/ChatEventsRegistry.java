package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The chat screens following the events of the chats ({@link HistoryEventsListener} and others):
 * a screen adds itself ({@link #addListener}) while shown and takes itself out of
 * {@link #listeners} when hidden. The app has one registry ({@link #getInstance}).
 */
public final class ChatEventsRegistry {

    private static final ChatEventsRegistry INSTANCE = new ChatEventsRegistry();

    /** The screens following the chat events. */
    public final CopyOnWriteArrayList<Object> listeners = new CopyOnWriteArrayList<>();

    private ChatEventsRegistry() {
    }

    public static ChatEventsRegistry getInstance() {
        return INSTANCE;
    }

    /** Adds {@code listener} once. */
    public void addListener(Object listener) {
        listeners.addIfAbsent(listener);
    }
}
