package unnamed

import com.dortatra.wcl.URI
import com.ixvano.android.msg.chats.mute.objects.MuteValue

/** Mutes the conversation of a push notification as [muteValue] says. */
class MuteCallback(@JvmField val muteValue: MuteValue) : (URI) -> Unit {
    override fun invoke(uri: URI) {
        UriMuteLambda(muteValue).invoke(uri)
    }
}
