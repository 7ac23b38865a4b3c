package com.ixvano.android.msg.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.tabs.TabLayout
import com.ixvano.android.msg.R
import unnamed.UncheckedMessagesListener
import unnamed.UncheckedMessagesManager

/**
 * The tab strip of the app's tabbed screens: tabs made from a layout each, found by their tag. It
 * follows the lifecycle of its screen to drop its listeners when the screen goes away, and while
 * the screen is resumed shows the badge (R.id.tab_badge) of each chat list tab whose list (its tag
 * is the list's mode) has unchecked messages ([UncheckedMessagesManager.badgeCache]).
 */
class CustomTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.tabStyle
) : TabLayout(context, attrs, defStyleAttr), DefaultLifecycleObserver, UncheckedMessagesListener {

    /** Adds a tab showing the layout [layoutRes], with [tag]. */
    fun addTabView(layoutRes: Int, tag: String) {
        val tab = newTab()
        tab.customView = LayoutInflater.from(context).inflate(layoutRes, this, false)
        tab.tag = tag
        addTab(tab, false)
        updateBadges()
    }

    /** Same as [addTabView]. */
    fun addTab(layoutRes: Int, tag: String) {
        addTabView(layoutRes, tag)
    }

    /** Same as [addTabView]; the tab's view also carries [tag]. */
    fun addCustomTab(layoutRes: Int, tag: String?) {
        addTabView(layoutRes, tag ?: "")
        getTabAt(tabCount - 1)?.customView?.tag = tag
    }

    /** The tags of the tabs, in order. */
    fun getTabsTags(): ArrayList<String> {
        val tags = ArrayList<String>()
        for (i in 0 until tabCount) {
            tags.add(getTabAt(i)?.tag as? String ?: "")
        }
        return tags
    }

    /** The tag of the selected tab, or null. */
    fun getCurrentTabTag(): String? = getTabAt(selectedTabPosition)?.tag as? String

    /** The position of the tab with [tag], or -1. */
    fun getTabPosition(tag: String?): Int {
        for (i in 0 until tabCount) {
            if (getTabAt(i)?.tag == tag) {
                return i
            }
        }
        return -1
    }

    /** The position of the selected tab, or -1. */
    fun getCurrentTabPosition(): Int = selectedTabPosition

    /** Selects the tab at [position]. */
    fun setCurrentTab(position: Int) {
        if (position in 0 until tabCount) {
            getTabAt(position)?.select()
        }
    }

    /** Selects the tab with [tag]; [force] selects it even when it is already the selected one. */
    fun setCurrentTab(tag: String?, force: Boolean) {
        for (i in 0 until tabCount) {
            val tab = getTabAt(i) ?: continue
            if (tab.tag == tag) {
                if (force || !tab.isSelected) {
                    selectTab(tab)
                }
                return
            }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        UncheckedMessagesManager.listeners.add(this)
        updateBadges()
    }

    override fun onPause(owner: LifecycleOwner) {
        UncheckedMessagesManager.listeners.remove(this)
    }

    override fun onUncheckedMessagesChanged() {
        post { updateBadges() }
    }

    /** Shows the badge of each tab whose list has unchecked messages, hides the others'. */
    fun updateBadges() {
        for (i in 0 until tabCount) {
            val tab = getTabAt(i) ?: continue
            val mode = (tab.tag as? String)?.toIntOrNull() ?: continue
            val badge = tab.customView?.findViewById<View>(R.id.tab_badge) ?: continue
            badge.visibility = if (UncheckedMessagesManager.badgeCache[mode] == true) View.VISIBLE else View.GONE
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        clearOnTabSelectedListeners()
    }
}
