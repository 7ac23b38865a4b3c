package unnamed

import com.ixvano.android.msg.components.toolbar.CustomToolbar

/** A location search screen that shows place predictions (see [PredictionHandler]). */
interface PredictionFragment {
    /** The view the predictions are shown in. */
    fun getPredictionView(): PredictionView

    /** The screen's toolbar, refreshed when a prediction arrives; null before the view exists. */
    val toolbar: CustomToolbar?
}
