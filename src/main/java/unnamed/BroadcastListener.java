package unnamed;

/**
 * Told that a broadcast chat was started (by sending its first message): its group
 * conversation, or null when it could not be found.
 */
public interface BroadcastListener {

    void onBroadcastStarted(CallGroup group);
}
