package unnamed;

/** Told how many contacts the network address book holds. */
public interface RemoteContactsCountCallback {
    void onRemoteContactsLoaded(int remoteContactsLoadedCount, boolean isSuccess);
}
