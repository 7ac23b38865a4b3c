package unnamed

import android.content.Context
import android.telephony.TelephonyManager
import com.dortatra.wcl.COMLibApp

/**
 * The state of the phone's SIM as the chat details screens check it before offering SMS/MMS
 * options: [STATE_READY] while a SIM can send, [STATE_ABSENT] otherwise.
 */
object WindowLayout {
    const val STATE_ABSENT = 0
    const val STATE_READY = 1

    @JvmStatic
    fun getState(): Int {
        val manager = COMLibApp.getContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        return if (manager?.simState == TelephonyManager.SIM_STATE_READY) STATE_READY else STATE_ABSENT
    }
}
