package unnamed

import com.dortatra.wcl.URI

/** The "report" row of a chat's details: reports the contact [uri] as junk (its chat moves to the junk folder). */
class ReportContactAction(@JvmField val uri: URI?) : DialogManager.OverlayTileProvider() {
    override fun submitRequest(fragment: WmcBaseFragment) {
        val target = uri ?: return
        AppLog.debug("ReportContactAction", "submitRequest", "report $target")
        BlackListState.setJunk(listOf(target), true)
    }
}
