/*
 * Runnable whose kind selects one of three jobs, with target and payload cast to what that job
 * needs. Kind 0 finishes a list refresh, kind 1 passes a URI and the flag to a capability
 * callback, and any other kind shows or hides a file processing dialog. The second constructor
 * always produces kind 2. A target or payload that does not match the kind throws
 * ClassCastException when run.
 */
package unnamed

import com.dortatra.wcl.URI
import java.io.Serializable

class TaskRunnable9 : Runnable {
    val kind : Int
    val target : Any
    val payload : Any
    val flag : Boolean
    constructor(target : Any, payload : Serializable, flag : Boolean, kind : Int) {
        this.kind = kind
        this.target = target
        this.payload = payload
        this.flag = flag
    }
    constructor(fragment : SingleChatComposerFragment, flag : Boolean, callback : OperationCallback) {
        kind = 2
        target = fragment
        this.flag = flag
        payload = callback
    }
    override fun run() {
        if (kind == 0) {
            val fragment = this.target as RefreshableListFragment
            val adapter : DiffListAdapter<*> = fragment.listAdapter
            val items = this.payload as List<Any?>
            val enabled = this.flag
            // Items are pushed only when the adapter reports a difference. The refresh indicator
            // is always stopped, and the flag always decides whether pull to refresh stays
            // enabled.
            if (!(adapter.hasSameItems(items, enabled))) {
                fragment.updateItems(fragment.listAdapter, items)
            }
            fragment.swipeRefreshLayout.setRefreshing(false)
            fragment.swipeRefreshLayout.setEnabled(enabled)
            fragment.onRefreshFinished(enabled)
        } else if (kind == 1) {
            val handler = this.target as CapabilityCallback
            val contactUri = this.payload as URI
            handler.onResult(contactUri, this.flag)
        } else {
            val fragment = this.target as SingleChatComposerFragment
            if (flag) {
                FileOperationHelper.showProcessingFileDialog(fragment, payload as OperationCallback)
            } else {
                FileOperationHelper.hideDownloadingRemoteResourcesDialog(fragment)
            }
        }
    }
}
