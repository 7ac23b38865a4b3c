package unnamed

import android.content.Intent

/** Told whether an operation succeeded. */
interface ResultListener {
    fun onResult(success: Boolean)

    /**
     * Told the result of a screen started for [requestCode], carried by [data]; by default the
     * operation succeeded when there is data.
     */
    fun onResult(requestCode: Int, data: Intent?) = onResult(data != null)
}
