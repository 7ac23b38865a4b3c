package unnamed

import com.ixvano.android.msg.calls.enriched.ui.EnrichedCallDisplayView

/** The details of an enriched call: its display view ([callDisplayView]) and its image. */
class EnrichedCallDetailsFragment : WmcBaseFragment() {

    /** The view showing the call's enriched data; null while there is none. */
    var callDisplayView: EnrichedCallDisplayView? = null
}
