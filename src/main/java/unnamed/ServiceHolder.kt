package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder

/**
 * A binding to a service: [bind] binds it, [release] unbinds it (once). The bound service's
 * binder is [binder] while connected.
 */
class ServiceHolder(private val context: Context, private val intent: Intent) : ServiceConnection {

    @Volatile
    var binder: IBinder? = null
        private set

    private var bound = false

    @Synchronized
    fun bind(): Boolean {
        if (!bound) {
            bound = context.bindService(intent, this, Context.BIND_AUTO_CREATE)
        }
        return bound
    }

    /** Unbinds the service (nothing when it is not bound). */
    @Synchronized
    fun release() {
        if (!bound) {
            return
        }
        bound = false
        binder = null
        try {
            context.unbindService(this)
        } catch (e: IllegalArgumentException) {
            AppLog.warn("ServiceHolder", "release", "service was not bound: ${e.message}")
        }
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        binder = service
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        binder = null
    }
}
