package unnamed

import androidx.fragment.app.Fragment
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The listeners of one setting (see [SettingsManagerImpl.listeners]); a listener removed from
 * [listeners] is no longer told.
 */
class SettingObserverGroup(val settingId: String) {

    val listeners: MutableList<SettingChangeListener> = CopyOnWriteArrayList()

    /** Tells each listener that the setting changed. */
    fun notifyChanged(fragment: Fragment?) {
        for (listener in listeners) {
            listener.onSettingChanged(fragment)
        }
    }
}
