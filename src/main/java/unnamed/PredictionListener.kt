package unnamed

/** Told the place predicted for what the user is typing in a location search. */
interface PredictionListener {
    fun onPrediction(prediction: Prediction)
}
