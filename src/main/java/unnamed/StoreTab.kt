package unnamed

import com.ixvano.android.msg.components.toolbar.CustomToolbar

/** A page of a tabbed store screen: its tab ([getTabTag], [getTabIndex]) and what it is told. */
interface StoreTab {

    /** The position of the page among the screen's tabs, or -1 when it has no fixed one. */
    fun getTabIndex(): Int

    /** The tag of the page's tab. */
    fun getTabTag(): String

    /** The page's tab became the selected one; nothing by default. */
    fun onTabShown() {}

    /** The page's tab stopped being the selected one; nothing by default. */
    fun onTabHidden() {}

    /** Draws the page's content again; nothing by default. */
    fun refreshContent() {}

    /** The screen's toolbar is now [toolbar]; nothing by default. */
    fun onToolbarChanged(toolbar: CustomToolbar?) {}

    /** The presenter that loads the page's content. */
    fun createContentFactory(): BasePresenter?
}
