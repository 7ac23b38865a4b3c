package com.ixvano.android.msg.components

import android.content.Context

/**
 * A tab of the main screen's navigation bar: its id, its name and icon (resources), the
 * category it is reported under, its badge text (null for no badge) and what a tap on it does
 * besides selecting it.
 */
interface NavItem {

    /** Told when the badge of a tab changes. */
    interface TabItemListener {
        fun onBadgeChanged(item: NavItem, badge: String?)

        /** The tab's name, icon or visibility changed. */
        fun onItemChanged(item: NavItem)
    }

    /** The tab's id. */
    fun getId(): Int

    /** The string resource of the tab's name. */
    fun getName(): Int

    /** The drawable resource of the tab's icon. */
    fun getIcon(): Int

    /** The tab's tag; empty unless the tab names itself. */
    fun getTag(): String = ""

    /** The category the tab is reported under (analytics): its [getTag] unless it says otherwise. */
    fun getCategory(): String = getTag()

    /** The tab's badge; null (no badge) unless the tab says otherwise. */
    fun getBadge(): String? = null

    /** The tab's badge text; null hides the badge, a blank text shows a badge without text. */
    fun getBadgeText(): String? = getBadge()

    /** A tap on the tab: true when the tab handled it itself (it is then not selected); false by default. */
    fun handleClick(context: Context): Boolean = false

    /**
     * A tap on the tab, which may open a screen of its own instead: true when it did (the tab is
     * then not selected). Same as [handleClick] unless the tab says otherwise.
     */
    fun openChatbotsTab(context: Context): Boolean = handleClick(context)

    /** The tab is shown: it starts following what its badge shows. Nothing by default. */
    fun register() {}

    /** The tab is no longer shown: it stops following what its badge shows. Nothing by default. */
    fun unregister() {}
}
