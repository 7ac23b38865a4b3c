package unnamed

/** The view of a location search screen that shows the place predicted for the typed text. */
interface PredictionView {
    /** Shows or hides the progress of a running prediction. */
    fun setLoading(loading: Boolean)

    /** Shows [prediction]; null clears it. */
    fun showPrediction(prediction: Prediction?)

    /** Offers predictions ([enabled]) or shows that they are off. */
    fun setEnabled(enabled: Boolean)
}
