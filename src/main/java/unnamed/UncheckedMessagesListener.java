package unnamed;

/** Told when the conversations with unchecked messages (and so the tab badges) change. */
public interface UncheckedMessagesListener {
    void onUncheckedMessagesChanged();
}
