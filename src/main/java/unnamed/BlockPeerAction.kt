package unnamed

import androidx.fragment.app.Fragment
import com.dortatra.wcl.URI
import com.ixvano.android.msg.R
import com.ixvano.android.msg.blacklist.BlackListManager

/** The "block" row of a chat's details: blocks the peer [uri], or unblocks it when it is blocked. */
class BlockPeerAction(@JvmField val uri: URI?) : DialogManager.OverlayTileProvider() {

    private fun isBlocked(): Boolean = BlackListManager.getInstance().isBlocked(uri)

    override fun getActionTitle(fragment: Fragment, setting: BaseSetting): String? =
        fragment.getString(if (isBlocked()) R.string.action_unblock else R.string.action_block)

    override fun submitRequest(fragment: WmcBaseFragment) {
        val target = uri ?: return
        val manager = BlackListManager.getInstance() as BlackListManagerImpl
        if (isBlocked()) {
            manager.unblock(null, target)
        } else {
            manager.block(null, target)
        }
    }
}
