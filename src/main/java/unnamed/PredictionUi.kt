package unnamed

/** Shows the state of place predictions in a [PredictionFragment]. */
object PredictionUi {

    /** Predictions are off: the running one stops, the shown one is cleared and the view disabled. */
    @JvmStatic
    fun showDisabled(fragment: PredictionFragment) {
        val view = fragment.getPredictionView()
        view.setLoading(false)
        view.showPrediction(null)
        view.setEnabled(false)
        fragment.toolbar?.refresh()
    }
}
