/*
 * A navigation item whose only changing part is a badge. register adds it as a listener to the
 * upgrade, store, config and chatbots managers, and unregister removes it from the same four, so
 * the two calls should be paired. The update, state and chatbot callbacks recompute the badge from
 * SettingsBadgeHelper and push it to the TabItemListener. onUpdating does nothing, and
 * configuration changes push the badge only when new store packages exist.
 */
package com.ixvano.android.msg.settings.ui

import android.content.Context
import androidx.annotation.WorkerThread
import com.ixvano.android.msg.R
import com.ixvano.android.msg.chatbots.ChatbotsManager
import com.ixvano.android.msg.components.NavItem
import com.ixvano.android.msg.upgradesystem.AppUpgradeManager
import com.dortatra.wcl.Configuration
import com.witsoftware.storelib.StoreManager
import unnamed.ChatbotsManagerWrapper
import unnamed.ConfigManager
import unnamed.ContentListener
import unnamed.RuntimeAnnotation
import unnamed.SettingsBadgeHelper
import unnamed.StateListener
import unnamed.StoreUtils
import unnamed.ThemeResolver
import unnamed.UpdateListener

@RuntimeAnnotation
class SettingsItem @RuntimeAnnotation constructor(
    @JvmField val itemId: Int,
    @JvmField val listener: NavItem.TabItemListener
) : NavItem,
    StateListener, UpdateListener, ConfigManager.RegistryListener, ContentListener {
  override fun getTag(): String {
    return "Settings"
  }

  override fun getId(): Int {
    return itemId
  }

  override fun getName(): Int {
    return R.string.tab_more
  }

  override fun getIcon(): Int {
    return ThemeResolver.resolveAttribute(R.attr.tabSettings)
  }

  override fun handleClick(context: Context): Boolean {
    return false
  }

  override fun register() {
    AppUpgradeManager.listeners.add(this)
    StoreManager.getInstance().listeners.add(this)
    ConfigManager.instance.addListener(this)
    (ChatbotsManager.getInstance() as ChatbotsManagerWrapper).addListener(this)
  }

  override fun unregister() {
    AppUpgradeManager.listeners.remove(this)
    StoreManager.getInstance().listeners.remove(this)
    ConfigManager.instance.removeListener(this)
    (ChatbotsManager.getInstance() as ChatbotsManagerWrapper).removeListener(this)
  }

  override fun onStateChanged() {
    listener.onBadgeChanged(this, getBadge())
  }

  @WorkerThread
  override fun onUpdated() {
    // The badge is recomputed only after an update finishes; onUpdating below leaves it alone.
    listener.onBadgeChanged(this, getBadge())
  }

  @WorkerThread override fun onUpdating() {}
  override fun getBadge(): String? {
    // A non-null one-space string when the helper says to show the badge, null otherwise; no count
    // is passed.
    return if (SettingsBadgeHelper.shouldShowBadge()) " " else null
  }

  override fun onNewChatbotsChanged(mostRecentNewChatbotServiceId: String, hasUnreadBots: Boolean) {
    listener.onBadgeChanged(this, getBadge())
  }

  override fun onConfigurationChanged(config: Configuration, updated: Boolean) {
    // A configuration change with no new store packages pushes nothing, so a badge already shown
    // is not cleared by this callback.
    if (StoreUtils.hasNewStorePackages()) {
      listener.onBadgeChanged(this, getBadge())
    }
  }
}
