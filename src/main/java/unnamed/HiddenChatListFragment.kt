package unnamed

import com.dortatra.wcl.HistoryFilter

/** The list of the hidden conversations; its selection can show them again. */
class HiddenChatListFragment : ChatListTabFragment() {

    override fun configureFilter(filter: HistoryFilter) {
        filter.setHiddenFilter(HistoryFilter.HiddenFilterType.HIDDEN)
    }

    override fun canHide(): Boolean = false

    override fun canPin(): Boolean = false
}
