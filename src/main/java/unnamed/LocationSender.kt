package unnamed

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.Location
import com.dortatra.wcl.URI

/** Sends a location to a peer, with no one told of the result. */
object LocationSender {

    @JvmStatic
    fun send(uri: URI?, location: Location) {
        if (uri == null) {
            AppLog.warn("LocationSender", "send", "No recipient, location not sent")
            return
        }
        COMLibApp.comLibInstance().apis().conversation().sendLocation({ sentLocation ->
            AppLog.debug("LocationSender", "send", "uri=$uri location=$sentLocation")
        }, uri, location)
    }
}
