/*
 * Wraps a mute target as a one-argument function that applies that mute to each URI passed to it.
 */
package unnamed

import com.ixvano.android.msg.chats.mute.objects.MuteTarget
import com.ixvano.android.msg.notifications.MuteNotifications
import com.dortatra.wcl.URI
import kotlin.jvm.internal.Lambda

class UriMuteLambda(val target: MuteTarget) : Lambda<Unit>(1), (URI) -> Unit {
    override fun invoke(uri: URI) {
        MuteNotifications.applyMute(uri, target)
    }
}
