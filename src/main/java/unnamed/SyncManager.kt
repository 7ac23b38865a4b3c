package unnamed

/** The message synchronisation follower, under the name its implementation uses; see the chats SyncManager. */
interface SyncManager : com.ixvano.android.msg.chats.SyncManager
