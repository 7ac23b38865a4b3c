package unnamed

import com.ixvano.android.msg.push.PushNotificationsManager
import com.dortatra.wcl.URI

object PushSyncLambda : Function1<URI, Unit> {

    /** The object itself, under the name its callers use. */
    val INSTANCE: PushSyncLambda
        get() = this

    override fun invoke(uri: URI) {
        val syncState = PushNotificationsManager.syncState
        val hitValue = PushSyncState.SYNCED
        val listener = PushSyncCallback(uri)
        // run right away when already synced, otherwise wait until the state is reached
        if (syncState.value == hitValue) {
            listener.invoke()
        } else {
            syncState.addObserver(SyncStateObserver(listener, true, syncState))
        }
    }

}
