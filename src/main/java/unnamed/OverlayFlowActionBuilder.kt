package unnamed

import android.os.Bundle

/**
 * Builds a [WMCOverlayFlowAction]: the id is fixed at creation, the title, icon, enabled state
 * and extra data are set before [build]. An action is enabled, untitled, without icon and with
 * empty data unless told otherwise.
 */
open class OverlayFlowActionBuilder(val id: String) {
    var title: CharSequence = ""
    var icon: Int = 0
    var isEnable: Boolean = true
    var data: DialogBundle = DialogBundle(Bundle())

    /** Same as [title]. */
    var label: CharSequence
        get() = title
        set(value) {
            title = value
        }

    /** Same as [isEnable]. */
    var isEnabled: Boolean
        get() = isEnable
        set(value) {
            isEnable = value
        }

    /** Same as [isEnable] (Java sees it as [isEnabled]: its own accessors only have other JVM names). */
    var enabled: Boolean
        @JvmName("getEnabledValue")
        get() = isEnable
        @JvmName("setEnabledValue")
        set(value) {
            isEnable = value
        }

    /** Same as [data]. */
    var extras: DialogBundle
        get() = data
        set(value) {
            data = value
        }

    fun build(): WMCOverlayFlowAction = WMCOverlayFlowAction(id, title, icon, isEnable, data)
}
