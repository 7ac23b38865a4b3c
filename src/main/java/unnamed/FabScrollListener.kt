package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.ixvano.android.msg.components.fab.CustomFabContainer

/**
 * Hides the floating action button while a list scrolls down and shows it again when it scrolls
 * up, once the scroll in one direction passes [threshold] pixels.
 */
abstract class FabScrollListener(private val threshold: Int = 20) : RecyclerView.OnScrollListener() {

    /** Whether the button is shown. */
    @JvmField
    var fabShown = true

    /** The scroll in the current direction since the button was last shown or hidden. */
    @JvmField
    var scrollDelta = 0

    /** The button to hide and show, or null when there is none now. */
    abstract fun getFabContainer(): CustomFabContainer?

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (fabShown && dy > 0 || !fabShown && dy < 0) {
            scrollDelta += dy
        } else {
            scrollDelta = 0
        }
        if (fabShown && scrollDelta > threshold) {
            getFabContainer()?.hideFab()
            fabShown = false
            scrollDelta = 0
        } else if (!fabShown && scrollDelta < -threshold) {
            getFabContainer()?.showFab()
            fabShown = true
            scrollDelta = 0
        }
    }
}
