package unnamed

import com.ixvano.android.msg.control.ControlManager

/** The state of the app's data. */
object ExtractionUtils {

    /** Whether the account's data is being wiped: an account reset is pending or running. */
    @JvmStatic
    fun isWipeInProgress(): Boolean {
        val state = (ControlManager.getInstance() as ControlManagerImpl).reconfigureState
        return state == 1 || state == 2
    }
}
