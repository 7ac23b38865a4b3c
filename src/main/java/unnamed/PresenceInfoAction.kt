package unnamed

import com.dortatra.wcl.URI

/** The behaviour of the presence information row of a chat's details (about the peer [uri]); the row shows only. */
class PresenceInfoAction(@JvmField val uri: URI?) : CustomLayoutRequest.CustomLayoutBuilder() {
    override fun canShow(): Boolean = uri != null
}
