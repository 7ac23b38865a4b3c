package unnamed

import com.dortatra.wcl.PresenceData
import com.dortatra.wcl.PresenceDefinitions

/**
 * Background work of the own presence: with [action] 1 it hands the [result] of a publication of
 * the own presence, with the published [data], to [helper] ([OwnPresenceHelper.handleUpdateResult]).
 */
class PresenceTask(
    @JvmField val helper: OwnPresenceHelper,
    @JvmField val result: PresenceDefinitions.PresenceDataResult?,
    @JvmField val action: Int,
    @JvmField val data: PresenceData?
) : Runnable {

    override fun run() {
        when (action) {
            1 -> helper.handleUpdateResult(result, data)
            else -> Logger3.warn("OwnPresenceHelper", "run", "Unknown presence task. action=$action")
        }
    }
}
