package unnamed

import androidx.fragment.app.Fragment
import com.dortatra.wcl.URI
import com.ixvano.android.msg.R

/**
 * The "mark as not junk" row of a chat's details: shown while the peer [uri] is marked as junk,
 * tapping it takes the mark back.
 */
class MarkAsNonJunkAction(@JvmField val uri: URI?) : DialogManager.OverlayTileProvider() {

    override fun canShow(): Boolean = BlackListState.isJunk(uri)

    override fun isJunk(): Boolean = BlackListState.isJunk(uri)

    override fun getActionTitle(fragment: Fragment, setting: BaseSetting): String? =
        fragment.getString(R.string.mark_as_non_junk)

    override fun submitRequest(fragment: WmcBaseFragment) = applyNonJunk(fragment)

    override fun applyNonJunk(fragment: WmcBaseFragment) {
        val target = uri ?: return
        BlackListState.setJunk(listOf(target), false)
    }
}
