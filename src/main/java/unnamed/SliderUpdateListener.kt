package unnamed

/** Told how the sliding panel of the location screen moves, as translations from one y to another. */
interface SliderUpdateListener {

    /** The panel is being dragged from [fromYValue] to [toYValue]. */
    fun onSliderDragged(fromYValue: Float, toYValue: Float)

    /** The panel was let go and settles from [fromYValue] to [toYValue]. */
    fun onSliderSettled(fromYValue: Float, toYValue: Float)
}
