package unnamed

/**
 * A place picked among the search results of the location screen: the search closes (with the
 * keyboard) and the place is shown on the map as the selected entry ([LocationViewModel.selectPrediction]).
 */
class PredictionClickListener(private val fragment: LocationFragment) : (SearchPrediction) -> Unit {

    override fun invoke(prediction: SearchPrediction) {
        AppLog.debug(fragment.logTag, "onPredictionClicked", "Selected prediction with title=[${prediction.title}]")
        KeyboardUtils.hide(fragment.view)
        fragment.toolbar?.collapseSearch()
        fragment.viewModel.setSearchState(0)
        fragment.viewModel.selectPrediction(prediction)
    }
}
