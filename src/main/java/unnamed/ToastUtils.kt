package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes
import com.dortatra.wcl.COMLibApp
import com.ixvano.android.msg.BaseActivity

/**
 * Shows short toasts from anywhere, on the UI thread, with the application context.
 */
object ToastUtils {

    private const val TAG = "ToastUtils"

    /** Shows the string as a short toast. */
    @JvmStatic
    fun show(@StringRes textRes: Int) {
        val context = context() ?: return
        show(context.getText(textRes))
    }

    @JvmStatic
    fun showToast(@StringRes textRes: Int) = show(textRes)

    /** Shows the text as a short toast. */
    internal fun show(text: CharSequence) {
        val context = context()
        if (context == null) {
            AppLog.warn(TAG, "show", "No context to show: $text")
            return
        }
        val toast = Runnable { Toast.makeText(context, text, Toast.LENGTH_SHORT).show() }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.run()
        } else {
            Handler(Looper.getMainLooper()).post(toast)
        }
    }

    private fun context(): Context? = COMLibApp.getContext() ?: BaseActivity.currentActivity?.applicationContext
}
