package unnamed

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.api.EnrichedCallingAPI

/** Gives the enriched calling API of the messaging engine (shared sketch and map sessions). */
object EnrichedCallingProvider {

    @JvmStatic
    fun getApi(): EnrichedCallingAPI = COMLibApp.comLibInstance().apis().enrichedCalling()

    /** The app's enriched calling manager. */
    @JvmStatic
    fun get(): Any = EnrichedCallingManagerImpl.instance
}
