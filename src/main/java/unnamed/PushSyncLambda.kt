package unnamed

import com.ixvano.android.msg.push.PushNotificationsManager
import com.dortatra.wcl.URI

object PushSyncLambda : Function1<URI, Unit> {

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
