package unnamed

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.api.HistoryAPI

/** Gives the history API of the messaging engine. */
object HistoryApiProvider {

    @JvmStatic
    fun get(): HistoryAPI = COMLibApp.comLibCoreInstance().apis().history()
}
