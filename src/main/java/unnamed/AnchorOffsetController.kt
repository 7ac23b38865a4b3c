package unnamed

import android.view.View

/**
 * Places a view relative to an anchor view: the offset is taken from the anchor's margins plus
 * [extraOffset].
 */
interface AnchorOffsetController {
    /** The view the offset is measured from; its layout params have margins. */
    val anchorView: View

    /** Extra pixels added between the anchor's top and bottom margins. */
    val extraOffset: Int
}
