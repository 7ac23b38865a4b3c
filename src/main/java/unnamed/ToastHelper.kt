package unnamed

import androidx.annotation.StringRes

/**
 * Another name for [ToastUtils] that part of the app uses, with a text variant and an error report.
 */
object ToastHelper {

    @JvmStatic
    fun show(@StringRes textRes: Int) = ToastUtils.show(textRes)

    @JvmStatic
    fun show(text: String) = ToastUtils.show(text)

    /** Logs the error and shows it as a toast. */
    @JvmStatic
    fun reportError(message: String) {
        AppLog.error("ToastHelper", "reportError", message)
        ToastUtils.show(message)
    }
}
