package unnamed

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * [PanelController] over a material bottom sheet: it opens, half opens and hides the sheet, and
 * forwards the sheet's state changes and slides to the panels shown in it
 * ([PanelStateListener]s) as 0 collapsed / 2 half expanded / 3 expanded.
 */
open class BottomSheetController(val sheet: View) : PanelController {

    val behavior: BottomSheetBehavior<View> = BottomSheetBehavior.from(sheet)

    val panels: MutableList<PanelStateListener> = ArrayList()

    /** The sheet's state: [COLLAPSED], [HALF_EXPANDED] or [EXPANDED]. */
    @JvmField
    var state = COLLAPSED

    /** The animation moving the sheet, while one runs; panels ignore actions meanwhile. */
    @JvmField
    var animator: android.animation.Animator? = null

    /** The conversation the sheet shares into, for reports. */
    @JvmField
    var chatInfo: com.dortatra.wcl.URI? = null

    /** The screen whose toolbar the panels of the sheet use. */
    lateinit var toolbarHost: ToolbarHost

    /** How many panels are shown in the sheet. */
    val visibleCount: Int
        get() = panels.size

    init {
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                val viewState = when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> EXPANDED
                    BottomSheetBehavior.STATE_HALF_EXPANDED -> HALF_EXPANDED
                    BottomSheetBehavior.STATE_COLLAPSED -> COLLAPSED
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        panels.forEach { it.onPanelDismissed() }
                        COLLAPSED
                    }
                    else -> return
                }
                if (viewState != state) {
                    val old = state
                    state = viewState
                    panels.forEach { it.onViewStateChanged(old, viewState) }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                panels.forEach { it.onPanelSlide(bottomSheet.top) }
            }
        })
    }

    override fun setExpanded(expanded: Boolean) {
        behavior.state = if (expanded) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_HALF_EXPANDED
    }

    /** Collapses the sheet; the sheet animates it. */
    @Suppress("UNUSED_PARAMETER")
    fun collapse(animate: Boolean) {
        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    override fun dismiss(animate: Boolean) {
        if (animate) {
            behavior.isHideable = true
            behavior.state = BottomSheetBehavior.STATE_HIDDEN
        } else {
            sheet.visibility = View.GONE
            panels.forEach { it.onPanelDismissed() }
        }
    }

    companion object {
        const val COLLAPSED = 0
        const val HALF_EXPANDED = 2
        const val EXPANDED = 3
    }
}
