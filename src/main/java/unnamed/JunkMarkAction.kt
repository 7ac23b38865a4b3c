/*
 * Lets an overlay tile offer to unmark one URI as junk. It reads the junk flag from BlackListState
 * when built, registers at most one JunkCallback listener on submit until cancelRequest removes
 * it, and clears the URI's blacklist flag in applyNonJunk.
 */
package unnamed

import androidx.fragment.app.Fragment

import com.ixvano.android.msg.R
import com.ixvano.android.msg.WmcApplication
import com.dortatra.wcl.URI

class JunkMarkAction(val uri: URI?) : DialogManager.OverlayTileProvider() {

    override fun isJunk(): Boolean {
        return junk
    }
    /**
     * Read once at construction, so later blacklist changes are not seen unless something assigns
     * it.
     */
    var junk = BlackListState.isBlacklisted(uri)
    override fun getActionTitle(fragment: Fragment, setting: BaseSetting): String {
        return WmcApplication.appContext.getString(R.string.mark_as_non_junk)
    }

    var pendingRequest: JunkCallback? = null
    
    override fun cancelRequest() {
        pendingRequest?.let {
            BlackListState.removeListener(it)
            pendingRequest = null
        }
    }

    override fun submitRequest(fragment: WmcBaseFragment) {
  
        // A second submit while one listener is pending does nothing, so cancelRequest has only
        // one listener to remove.
        if(pendingRequest != null) return
    
        pendingRequest = JunkCallback(this, fragment)
        BlackListState.addListener(pendingRequest!!)
        
    }

    override fun applyNonJunk(fragment: WmcBaseFragment) {
        BlackListState.setBlacklisted(listOf(uri), false)
        
    }  
}
