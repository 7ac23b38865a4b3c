package unnamed

import android.view.View
import com.ixvano.android.msg.components.composer.ComposerRecipientChip

/**
 * Tap listener of a valid recipient chip of the composer ([kind] 0): the tap selects the chip (or
 * clears its selection), so that the next backspace in the entry field removes it, and gives the
 * focus back to the entry field.
 */
class ChipTapListener(
    @JvmField val kind: Int,
    @JvmField val controller: ComposerRecipientsController,
    @JvmField val chip: ComposerRecipientChip
) : View.OnClickListener {
    override fun onClick(v: View?) {
        chip.isSelected = !chip.isSelected
        controller.editText.requestFocus()
    }
}
