package unnamed

import android.view.View

/** The enriched call action of the call actions bar: shows the enriched call data of the call. */
class ComposerClickListener(private val fragment: CallsOngoingActionsFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        if (ActivityStateChecker.isFragmentValid(fragment)) {
            fragment.showEnrichedCallOverlay()
        }
    }
}
