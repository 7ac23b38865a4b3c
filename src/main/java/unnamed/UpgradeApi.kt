package unnamed

import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * The service's end point that tells the latest version of the app ([url], the configuration's
 * /application/serviceproviderext/appupgrade/newversioncheckurl): it answers a GET with a JSON
 * object of latestVersion, upgradeUrl, whatsNew and mandatory.
 */
class UpgradeApi(val url: String) {

    /** Asks the end point, on this thread; null when it cannot be reached or its answer read. */
    fun checkForNewVersion(): AppUpgradeNewVersionResponse? {
        return try {
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                connection.requestMethod = "GET"
                connection.connectTimeout = TIMEOUT_MS
                connection.readTimeout = TIMEOUT_MS
                if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                    AppLog.error(TAG, "checkForNewVersion", "Unexpected response code=" + connection.responseCode)
                    return null
                }
                val json = JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
                AppUpgradeNewVersionResponse(
                    json.getString("latestVersion"),
                    json.optString("upgradeUrl"),
                    json.optString("whatsNew"),
                    json.optBoolean("mandatory", false),
                )
            } finally {
                connection.disconnect()
            }
        } catch (e: IOException) {
            AppLog.error(TAG, "checkForNewVersion", "Request failed: $e")
            null
        } catch (e: JSONException) {
            AppLog.error(TAG, "checkForNewVersion", "Invalid response: $e")
            null
        }
    }

    companion object {
        private const val TAG = "UpgradeApi"
        private const val TIMEOUT_MS = 30000
    }
}
