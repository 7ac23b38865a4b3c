package unnamed

import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Once a floating overlay sheet has its size, slides it up into view and lets a touch outside it
 * ([touchOutside], the dimmed area of the dialog) hide it, as dragging it down does.
 */
class TouchOutsideListener(
    @JvmField val touchOutside: android.view.View,
    @JvmField val fragment: OverlaySheetFragment
) : SizeListener {

    override fun onSizeReady(width: Int, height: Int) {
        val root = fragment.view ?: return
        root.translationY = height.toFloat()
        root.animate().translationY(0f).setDuration(ANIMATION_MILLIS).start()
        touchOutside.setOnClickListener {
            fragment.behavior.state = BottomSheetBehavior.STATE_HIDDEN
        }
    }

    companion object {
        private const val ANIMATION_MILLIS = 200L
    }
}
