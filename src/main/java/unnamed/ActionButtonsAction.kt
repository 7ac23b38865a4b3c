package unnamed

import com.dortatra.wcl.URI

/** The behaviour of the action buttons row (call, chat...) of a chat's details, for the peer [uri]. */
class ActionButtonsAction(@JvmField val uri: URI?) : CustomLayoutRequest.CustomLayoutBuilder() {
    override fun canShow(): Boolean = uri != null
}
