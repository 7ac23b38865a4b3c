package unnamed

import kotlin.jvm.internal.Ref

/**
 * A place picked among the results of the search of a received address (mode 3 with no valid
 * coordinates): [searchSelected] records that a place was picked, then it is shown as any picked
 * place ([PredictionClickListener]).
 */
class ReceivedSearchItemClickListener(
    private val fragment: LocationFragment,
    private val searchSelected: Ref.BooleanRef
) : (SearchPrediction) -> Unit {

    override fun invoke(prediction: SearchPrediction) {
        searchSelected.element = true
        PredictionClickListener(fragment).invoke(prediction)
    }
}
