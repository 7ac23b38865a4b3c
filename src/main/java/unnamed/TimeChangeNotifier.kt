package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.dortatra.wcl.COMLibApp
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tells its listeners when the clock, the date or the time zone of the device changes, so that
 * screens showing times and dates can redraw them. It follows the system broadcasts while it has
 * listeners.
 */
class TimeChangeNotifier private constructor() {

    /** Told of each change of the device's time. */
    interface Listener {
        /** The device's time changed; [time] is the new current time in milliseconds. */
        fun onTimeChanged(time: Long) {}
    }

    /** The listeners, told in the order they were added. */
    @JvmField
    val listeners: MutableList<Listener> = CopyOnWriteArrayList()

    private var receiver: BroadcastReceiver? = null

    /** Adds the listener once and starts following the system broadcasts. */
    fun addListener(listener: Listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
        register()
    }

    /** Removes the listener. */
    fun removeListener(listener: Listener) {
        listeners.remove(listener)
        if (listeners.isEmpty()) {
            unregister()
        }
    }

    /** Tells every listener that the time changed. */
    fun notifyTimeChanged() {
        val now = System.currentTimeMillis()
        for (listener in listeners) {
            listener.onTimeChanged(now)
        }
    }

    @Synchronized
    private fun register() {
        if (receiver != null) {
            return
        }
        val context: Context = COMLibApp.getContext() ?: return
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_TIME_CHANGED)
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED)
        filter.addAction(Intent.ACTION_DATE_CHANGED)
        val newReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                AppLog.debug(TAG, "onReceive", "action=${intent.action}")
                notifyTimeChanged()
            }
        }
        context.applicationContext.registerReceiver(newReceiver, filter)
        receiver = newReceiver
    }

    @Synchronized
    private fun unregister() {
        val current = receiver ?: return
        if (listeners.isNotEmpty()) {
            return
        }
        val context: Context = COMLibApp.getContext() ?: return
        context.applicationContext.unregisterReceiver(current)
        receiver = null
    }

    companion object {
        private const val TAG = "TimeChangeNotifier"

        private val instance = TimeChangeNotifier()

        @JvmStatic
        fun getInstance(): TimeChangeNotifier = instance
    }
}
