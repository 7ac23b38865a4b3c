package com.ixvano.android.msg.utils

/**
 * The layout state of the app's screens as the chat screens ask for it; the other UI functions
 * are in [unnamed.UiUtils].
 */
object UiUtils {

    /** Whether the screens are shown split in two panes (list and conversation): tablet mode. */
    @JvmStatic
    fun isSplitMode(): Boolean = ConfigUtils.isTabletMode()
}
