package unnamed

import android.text.format.DateFormat
import com.dortatra.wcl.COMLibApp

/**
 * Reads again whether times are shown in 24 hour format and redraws the visible rows. [action] tells the caller apart.
 */
class RefreshDatesRunnable(@JvmField val fragment: ChatListFragment, @JvmField val action: Int) : Runnable {

    override fun run() {
        fragment.is24HourFormat = DateFormat.is24HourFormat(COMLibApp.getContext())
        fragment.refreshVisibleItems()
    }
}
