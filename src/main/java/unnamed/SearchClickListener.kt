package unnamed

import android.view.View
import com.ixvano.android.msg.analytics.AnalyticsManager

/** Reports that the search of the chat list was opened from its toolbar. */
class SearchClickListener : View.OnClickListener {

    override fun onClick(view: View) {
        AnalyticsManager.getInstance().report(AnalyticsEvents.create("ux-chat-search-opened"))
    }
}
