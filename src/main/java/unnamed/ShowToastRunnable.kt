package unnamed

import android.widget.Toast
import com.ixvano.android.msg.R

/**
 * Shows a toast on a screen, selected by [action]: 7 tells that the selected contacts could not
 * be exported.
 */
class ShowToastRunnable(private val fragment: WmcBaseFragment, private val action: Int) : Runnable {

    override fun run() {
        val context = fragment.context ?: return
        when (action) {
            7 -> Toast.makeText(context, R.string.vcard_export_failed, Toast.LENGTH_SHORT).show()
            else -> AppLog.warning("ShowToastRunnable", "run", "Unknown action $action")
        }
    }
}
