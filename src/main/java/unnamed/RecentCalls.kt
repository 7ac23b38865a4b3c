package unnamed

import android.content.Context
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.URI
import org.json.JSONArray
import org.json.JSONObject

/**
 * The peers called lately from the app, most recent first (at most [MAX_ENTRIES]), kept in the
 * app's preferences with the time of the call.
 */
object RecentCalls {

    private const val PREFERENCES = "recent_calls"
    private const val KEY_ENTRIES = "entries"
    private const val MAX_ENTRIES = 50

    /** Records a call to [uri] now, moving it to the top of the list. */
    @JvmStatic
    @Synchronized
    fun add(context: Context?, uri: URI) {
        val preferences = (context ?: COMLibApp.getContext())
            .getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        val peer = uri.toString()
        val old = try {
            JSONArray(preferences.getString(KEY_ENTRIES, "[]"))
        } catch (e: org.json.JSONException) {
            JSONArray()
        }
        val entries = JSONArray()
        entries.put(JSONObject().put("uri", peer).put("time", System.currentTimeMillis()))
        for (i in 0 until old.length()) {
            val entry = old.optJSONObject(i) ?: continue
            if (entry.optString("uri") != peer && entries.length() < MAX_ENTRIES) {
                entries.put(entry)
            }
        }
        preferences.edit().putString(KEY_ENTRIES, entries.toString()).apply()
    }
}
