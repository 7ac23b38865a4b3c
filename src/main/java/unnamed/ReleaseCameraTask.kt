package unnamed

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.api.BroadcastAPI

/**
 * Reaches the COMLib broadcast API (broadcast lists: their locations, revocations and recipients'
 * states) for the broadcast screens; also joins a value to a message for the logs.
 */
object ReleaseCameraTask {

    /** The broadcast API. */
    @JvmStatic
    fun getApi(): BroadcastAPI = COMLibApp.comLibInstance().apis().broadcast()

    /** The broadcast API, for subscribing to its events; the same as [getApi]. */
    @JvmStatic
    fun getEventApi(): BroadcastAPI = getApi()

    /** The broadcast API; the same as [getApi]. */
    @JvmStatic
    fun getInstance(): BroadcastAPI = getApi()

    /** [message] followed by [value], for the logs. */
    @JvmStatic
    fun concat(value: Any?, message: String): String = message + value
}
