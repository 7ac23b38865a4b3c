package unnamed

import com.dortatra.wcl.GeoURI
import com.dortatra.wcl.URI

/**
 * Starts a shared map with [sessionUri] once the location settings were checked: with the
 * location on, the session starts at the last location known ([callback] gets the stored
 * session and [sessionListener] is told); with it off, [sessionListener] is told it failed.
 */
class StartSharedMapTask(
    private val manager: SharedSketchAndMapManagerImpl,
    private val sessionListener: SharedMapSessionListener,
    private val checker: LocationSettingsChecker,
    private val callback: SharedMapCallback,
    private val sessionUri: URI
) : Runnable {

    override fun run() {
        if (!checker.isLocationEnabled) {
            AppLog.warning("SharedSketchAndMapManager", "startSharedMapSession", "location is off")
            sessionListener.onSessionFailed()
            return
        }
        val location = checker.lastLocation
        val geo = location?.let { GeoURI(it.latitude, it.longitude) }
        manager.sharedLocation = geo
        EnrichedCallingProvider.getApi().startSharedMap(callback, sessionUri, geo)
    }
}
