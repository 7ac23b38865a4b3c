package unnamed

import com.dortatra.wcl.URI

/** Where an avatar comes from: the peer [uri], a group's when [isGroup]. */
class AvatarSource(@JvmField val uri: URI?, @JvmField val isGroup: Boolean)

/** Makes the sources of avatars. */
object AvatarSourceFactory {
    @JvmStatic
    fun create(uri: URI?, isGroup: Boolean): AvatarSource = AvatarSource(uri, isGroup)
}
