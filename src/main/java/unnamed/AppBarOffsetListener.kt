package unnamed

import com.google.android.material.appbar.AppBarLayout

/**
 * Follows an [AppBarLayout] as it collapses: reports how far it is collapsed, from 0 (fully
 * expanded) to 1 (fully collapsed), each time that changes.
 */
abstract class AppBarOffsetListener : AppBarLayout.OnOffsetChangedListener {

    private var lastPercentage = -1f

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val range = appBarLayout.totalScrollRange
        val percentage = if (range == 0) 0f else Math.abs(verticalOffset).toFloat() / range
        if (percentage != lastPercentage) {
            lastPercentage = percentage
            onOffsetPercentageChanged(percentage)
        }
    }

    /** The app bar is now collapsed by [offsetPercentage] (0 expanded, 1 collapsed). */
    abstract fun onOffsetPercentageChanged(offsetPercentage: Float)
}
