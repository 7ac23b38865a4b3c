package unnamed

import android.widget.Toast
import com.ixvano.android.msg.R

/**
 * Told the result of a step a chat screen started; [kind] 1: whether a chatbot's chat opened (the
 * user is told when it did not).
 */
class FragmentResultCallback(@JvmField val fragment: BaseChatFragment, @JvmField val kind: Int) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        if (kind != 1 || result == true) {
            return
        }
        fragment.postToUi(Runnable {
            val context = fragment.context ?: return@Runnable
            Toast.makeText(context, R.string.chatbot_download_failed_title, Toast.LENGTH_SHORT).show()
        })
    }
}
