package unnamed

import android.view.ViewTreeObserver

/** Sizes the empty state of the recent stickers tab again after each layout. */
class EmptyStateLayoutListener(@JvmField val fragment: StoreShareRecentFragment) :
    ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        if (fragment.view != null) {
            fragment.updateAnimationSize()
        }
    }
}
