/*
 * Tints the status bar as a bottom sheet slides and cleans up when the sheet is hidden. Tinting
 * runs only while the sheet's flag allows it. Hiding clears the tint, runs the selected tile's
 * action if a tile is set, and cancels the dialog.
 */
package unnamed

import android.view.View
import androidx.core.content.ContextCompat
import com.airbnb.lottie.R
import com.google.android.material.bottomsheet.BottomSheetBehavior

class SheetSlideCallback(sheet: OverlaySheetFragment, sheetView: View) : BottomSheetBehavior.BottomSheetCallback()
{
    @JvmField
    val sheet: OverlaySheetFragment
    @JvmField
    val sheetView: View

    init
    {
        this.sheet = sheet
        this.sheetView = sheetView
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float)
    {
        if (!sheet.mStatusBarAdjustable)
        {
            return
        }

        // Once the heights differ, the flag is cleared, so later slides skip tinting.
        if ((sheet.getBinding() as SheetBinding).root.getHeight() != sheetView.getHeight())
        {
            // The sheet no longer matches the root height: stop adjusting the status bar
            sheet.mStatusBarAdjustable = false
            return
        }

        if (slideOffset.isNaN() || slideOffset <= 0.0f)
        {
            sheet.setStatusBarColorSafe(0x00000000) // 0.0f, 0.0f, 0.0f, 0.0f
        } else
        {
            // The blend weight 0.6 - 0.6 * slideOffset falls from 0.6 toward 0 as the sheet
            // expands; for example, it is 0.3 at offset 0.5.
            sheet.setStatusBarColorSafe(
                ColorBlender.blend(
                    ContextCompat.getColor(sheet.context!!, ThemeResolver.resolve(R.attr.colorPrimaryDark)),
                    0xff000000.toInt(), // 0.0f, 0.0f, 0.0f, 1.0f
                    0.6f - slideOffset * 0.6f
                )
            )
        }
    }

    override fun onStateChanged(bottomSheet: View, newState: Int)
    {
        if (newState == BottomSheetBehavior.STATE_HIDDEN)
        {
            sheet.setStatusBarColorSafe(0x00000000)
            sheet.tile?.let { tile ->
                ActionOwnerHost.performAction(sheet, tile.action, false, sheet.selectedTile.bundle, 2)
            }
            sheet.dialog?.cancel()
        }
    }
}
