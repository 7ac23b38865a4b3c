/*
 * Pairs a term string with a list of Prediction values.
 */
package unnamed

data class TermPredictions(
    val term: String,
    val predictions: List<Prediction>
)
