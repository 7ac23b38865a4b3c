package unnamed

import android.os.Bundle

/**
 * Builds a [WMCOverlayFlowAction]: the id is fixed at creation, the title, icon, enabled state
 * and extra data are set before [build]. An action is enabled, untitled, without icon and with
 * empty data unless told otherwise.
 */
class OverlayFlowActionBuilder(val id: String) {
    var title: CharSequence = ""
    var icon: Int = 0
    var isEnable: Boolean = true
    var data: DialogBundle = DialogBundle(Bundle())

    fun build(): WMCOverlayFlowAction = WMCOverlayFlowAction(id, title, icon, isEnable, data)
}
