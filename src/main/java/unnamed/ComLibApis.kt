package unnamed

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.api.HistoryAPI
import com.dortatra.wcl.api.PeerAPI

/** Short ways to the COMLib core APIs the chat list uses. */
object ComLibApis {

    @JvmStatic
    fun history(): HistoryAPI = COMLibApp.comLibCoreInstance().apis().history()

    @JvmStatic
    fun peer(): PeerAPI = COMLibApp.comLibCoreInstance().apis().peer()
}
