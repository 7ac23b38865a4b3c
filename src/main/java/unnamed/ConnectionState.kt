package unnamed

import com.ixvano.android.msg.utils.ConfigUtils

/** The app's connection to the messaging network. */
object ConnectionState {
    /** 1 when connected, 0 when not. */
    @JvmStatic
    fun getState(): Int = if (ConfigUtils.isConnected()) 1 else 0
}
