package unnamed

import com.dortatra.wcl.URI
import com.dortatra.wcl.URIUtils

/**
 * Waits, for a junk action ([JunkMarkAction]), for the junk mark of its conversation to change:
 * the action takes the new mark, the request ends ([JunkMarkAction.cancelRequest]) and the
 * screen's settings list is shown again.
 */
class JunkCallback(@JvmField val action: JunkMarkAction, @JvmField val fragment: WmcBaseFragment) : JunkListener {
    override fun onJunkPeersChanged(uris: Set<URI>, junk: Boolean) {
        if (uris.none { URIUtils.compare(it, action.uri) }) {
            return
        }
        action.junk = junk
        action.cancelRequest()
        fragment.runOnUiThread(Runnable {
            (fragment as? ChatDetailsBaseFragment)?.settingsAdapter?.refresh()
        })
    }
}
