/*
 * Reports whether an automatic action is enabled. Type 2 defers to the quick share toggle check,
 * and any other type defers to the file transfer configuration. The companion adds two static
 * helpers, one that restores a canvas and one that makes a three-part log call.
 */
package unnamed

import android.graphics.Canvas
import com.ixvano.android.msg.utils.ConfigUtils
import com.dortatra.wcl.api.settings.AppSettingsDefinitions
import unnamed.QuickShareUtils.isQuickShareActionToggleAvailable

class AutoAcceptCondition(val type: Int) : PreviewEventListener {

    companion object {
        fun restoreCanvas(start: Int, canvas: Canvas, saveCount: Int, end: Int) {
            canvas.restoreToCount(saveCount)
        }

        @JvmStatic
        fun logMessage(part1: String, part2: String, part3: String, tag: String, method: String) {
            // Joins the three parts with no separator, so "a", "b" and "c" give "abc".
            AppLog.log(tag, method, StringBuilder()
                    .append(part1)
                    .append(part2)
                    .append(part3)
                    .toString())
        }
    }

    // Type 2 checks the quick share toggle, any other type the file transfer auto-accept configuration
    override fun isEnabled() = when (type) {
        2 -> isQuickShareActionToggleAvailable(0)
        else -> {
            val configManager = ConfigManager.INSTANCE
            // All four checks must pass. The auto-accept value defaults to 0 when unset and must
            // equal the ordinal of FT_AUTO_ACCEPT_YES.
            configManager.isFileTransferEnabled() && configManager.isFileTransferAvailable() &&
                    configManager.getInt("/application/im/ftautaccept", 0) ==
                    AppSettingsDefinitions.FTAutoAccept.FT_AUTO_ACCEPT_YES.ordinal &&
                    (ConfigUtils.isAutoAcceptAllowed || ConfigUtils.isAutoAcceptOverridden)
        }
    }
}
