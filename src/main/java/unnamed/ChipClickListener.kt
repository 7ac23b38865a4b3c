package unnamed

import android.view.View
import com.ixvano.android.msg.components.composer.ComposerRecipientChip

/**
 * Click listener of a recipient chip of the composer; kind 1 is an invalid chip, whose tap selects
 * it (or clears its selection) so that the next backspace removes it.
 */
class ChipClickListener(@JvmField val chip: ComposerRecipientChip, @JvmField val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        chip.isSelected = !chip.isSelected
    }
}
