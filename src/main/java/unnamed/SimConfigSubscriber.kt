package unnamed

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.api.SIMManagerAPI

/** Subscribes to utils configuration changes of the SIM manager. */
val simConfigSubscriber: () -> Unit = {
    val api: SIMManagerAPI = COMLibApp.comLibInstance().apis().simManager()
    api.subscribeUtilsConfigChangedEvent(UtilsConfigListener())
}
