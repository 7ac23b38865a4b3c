package unnamed

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.api.EnrichedCallingAPI

/** Gives the enriched calling API of the messaging engine (shared sketch and map sessions). */
object EnrichedCallingProvider {

    @JvmStatic
    fun getApi(): EnrichedCallingAPI = COMLibApp.comLibInstance().apis().enrichedCalling()

    /** Same as [getApi]. */
    @JvmStatic
    fun get(): EnrichedCallingAPI = getApi()
}
