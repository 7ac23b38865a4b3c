package unnamed;

/** Told, on a worker thread, when a conversation's screen starts and stops. */
public interface ConversationLifecycleListener {
    void onStart();

    void onStop();
}
