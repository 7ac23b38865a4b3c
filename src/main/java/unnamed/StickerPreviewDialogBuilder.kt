package unnamed

import androidx.fragment.app.Fragment

/**
 * Builds and shows the sticker preview overlay ([StickerPreviewDialog]) of [sticker] as the
 * sheet preview of the share screens: with a send button of icon [sendIcon] (none when 0) that
 * works when [sendEnabled]. [isFullscreen], [showBadge] and [chatTheme] describe the chat the
 * sticker goes to. The overlay reports to its host under [OVERLAY_ID].
 */
class StickerPreviewDialogBuilder(@JvmField val sticker: Sticker) {

    var sendEnabled: Boolean = true

    var sendIcon: Int = 0

    var isFullscreen: Boolean = false

    var showBadge: Boolean = false

    var chatTheme: ChatTheme? = null

    /** The overlay's state ([StickerFragmentState]) as set. */
    fun buildState(): StickerFragmentState = StickerFragmentState(sticker, sendIcon, false, sendEnabled, null)

    /** Shows the overlay over [host]'s screen. */
    fun show(host: Fragment) {
        val dialog = StickerPreviewDialog()
        dialog.arguments = android.os.Bundle(1).apply {
            putParcelable(ActionOwnerHost.KEY_OVERLAY, buildState())
        }
        dialog.show(host.childFragmentManager, OVERLAY_ID)
    }

    companion object {
        const val OVERLAY_ID = "com.ixvano.android.msg.OVERLAY_ID_SHEET_STICKER_PREVIEW"
    }
}
