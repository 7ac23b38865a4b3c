package unnamed

import android.os.AsyncTask
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Fetches [urls] one after the other until one answers with a success without being redirected
 * (a captive portal redirects); the outcome goes to the [WifiConnectivityManager] that owns
 * [listener].
 */
@Suppress("DEPRECATION")
class ConnectivityCheckTask : AsyncTask<Void, Void, Boolean>() {

    /** The listener of the check; its owner is the manager told the outcome. */
    @JvmField
    var listener: PlaceUpdateListener? = null

    @JvmField
    var urls: List<String> = emptyList()

    override fun doInBackground(vararg params: Void?): Boolean {
        for (url in urls) {
            if (reaches(url)) {
                return true
            }
        }
        return false
    }

    override fun onPostExecute(result: Boolean) {
        AppLog.debug("WifiConnectivityManager", "checkUrlConnectivity", "reachable=$result")
        (listener?.owner as? WifiConnectivityManager)?.onUrlCheckFinished(result)
    }

    private fun reaches(address: String): Boolean {
        var connection: HttpURLConnection? = null
        return try {
            connection = URL(address).openConnection() as HttpURLConnection
            connection.instanceFollowRedirects = false
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            connection.useCaches = false
            val code = connection.responseCode
            code in 200..299
        } catch (e: IOException) {
            AppLog.debug("WifiConnectivityManager", "checkUrlConnectivity", "url=$address failed: ${e.message}")
            false
        } finally {
            connection?.disconnect()
        }
    }

    companion object {
        private const val TIMEOUT_MS = 5000
    }
}
