package unnamed

import android.view.View

/**
 * The click listener of an overlay sheet tile that cannot be picked: the click is taken (so it
 * does not reach the views below) and only logged.
 */
class DisabledTileClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        AppLog.debug("OverlaySheetAdapter", "onClick", "Tile disabled, click ignored")
    }
}
