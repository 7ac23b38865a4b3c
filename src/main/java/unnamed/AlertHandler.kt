package unnamed

import android.os.Bundle
import com.ixvano.android.msg.BaseActivity

/**
 * Raises alerts by id: as a dialog while a screen of the app is in front, else as a notification.
 */
abstract class AlertHandler(@JvmField val logTag: String) {

    open fun initialize() {
    }

    /** Shows the alert [id] on the UI thread. */
    fun alert(args: Bundle?, id: String) {
        MainThread.post("$logTag.alert") {
            if (BaseActivity.currentActivity != null) showDialog(args, id) else showNotification(args, id)
        }
    }

    abstract fun showDialog(args: Bundle?, id: String)

    abstract fun showNotification(args: Bundle?, id: String)
}
