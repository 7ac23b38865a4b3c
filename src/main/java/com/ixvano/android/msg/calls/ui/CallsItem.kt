package com.ixvano.android.msg.calls.ui

import android.content.Context

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.ixvano.android.msg.R
import com.ixvano.android.msg.chats.counters.UnreadCounterManager
import com.ixvano.android.msg.components.NavItem
import com.ixvano.android.msg.control.ControlManager
import com.ixvano.android.msg.utils.ConfigUtils
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.Configuration
import com.dortatra.wcl.Session
import com.dortatra.wcl.api.SessionAPI

import kotlin.jvm.JvmOverloads

import unnamed.ConfigManager
import unnamed.ControlManagerImpl
import unnamed.RuntimeAnnotation
import unnamed.ThemeResolver
import unnamed.UnreadChangeListener
import unnamed.UnreadCounterManagerImpl
import unnamed.UnreadCountsListener

@RuntimeAnnotation
class CallsItem @RuntimeAnnotation @JvmOverloads constructor(
    val itemId: Int = 0,
    val listener: NavItem.TabItemListener
) : NavItem,
    ConfigManager.RegistryListener,
    ConfigUtils.LifecycleListener,
    SessionAPI.EventRegistrationCallback,
    UnreadChangeListener,
    UnreadCountsListener {

    @DrawableRes
    val dialerIcon: Int = ThemeResolver.resolveAttr(R.attr.tabCallDialer)

    init {
        ThemeResolver.resolveAttr(R.attr.tabCallDialerVoWifi)
    }

    override fun getId(): Int = itemId

    @StringRes
    override fun getName(): Int {
        return R.string.tab_calls
    }

    override fun getIcon(): Int {
            (ControlManager.getInstance() as ControlManagerImpl).isVoWifiActive()
            return dialerIcon
        }

    override fun register() {
        ConfigManager.instance.addRegistryListener(this)
        (UnreadCounterManager.getInstance() as UnreadCounterManagerImpl).addListener(this)
        ConfigUtils.addLifecycleListener(this)
        COMLibApp.comLibInstance().apis().session().subscribeRegistrationEvent(this)
        listener.onItemChanged(this)
    }

    override fun unregister() {
        ConfigManager.instance.removeRegistryListener(this)
        (UnreadCounterManager.getInstance() as UnreadCounterManagerImpl).listeners.remove(this)
        ConfigUtils.removeLifecycleListener(this)
        COMLibApp.comLibInstance().apis().session().unsubscribeRegistrationEvent(this)
    }

    override fun getTag(): String = "Calls"

    fun isVisible(context: Context): Boolean {
        return false
    }

    override fun getBadgeText(): String? {
            val e = (UnreadCounterManager.getInstance() as UnreadCounterManagerImpl).callsUnreadCount
            return if (e > 0) e.toString() else null
        }

    override fun onStateChanged(isConnected: Boolean, error: Boolean) {
        listener.onItemChanged(this)
    }

    override fun onCountsChanged(chatUnread: Int, fileTransferUnread: Int, callUnread: Int) {
        // nop
    }

    override fun onUnreadChanged() {
        listener.onBadgeChanged(this, getBadgeText())
    }

    override fun onEventRegistration(
        sessionState: Session.SessionState,
        sessionRegistrationError: Session.SessionRegistrationError,
        reason1: Int,
        reason2: Int
    ) {
        listener.onItemChanged(this)
    }

    override fun onConfigurationChanged(config: Configuration, majorChange: Boolean) {
        listener.onBadgeChanged(this, getBadgeText())
    }
}
