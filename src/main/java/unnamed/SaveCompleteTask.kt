package unnamed

import android.widget.Toast
import com.ixvano.android.msg.R

/**
 * Tells the user whether the file saved from a preview screen was saved (on the UI thread).
 */
class SaveCompleteTask(private val fragment: WmcBaseFragment, private val saved: Boolean) : Runnable {

    override fun run() {
        val context = fragment.context ?: return
        Toast.makeText(context, if (saved) R.string.media_exchange_file_saved else R.string.media_exchange_file_not_saved,
            Toast.LENGTH_SHORT).show()
    }
}
