package unnamed

/**
 * A media panel told about its host sheet: state changes (0 collapsed, 2 half expanded,
 * 3 expanded), slides and dismissal.
 */
interface PanelStateListener {

    fun onViewStateChanged(oldViewState: Int, newViewState: Int)

    fun onPanelDismissed()

    fun onPanelSlide(yAxisPosition: Int)
}
