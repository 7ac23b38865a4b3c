package unnamed;

/** A screen that shows the progress and state of the message synchronisation. */
public interface SyncEventListener extends SyncListener {
}
