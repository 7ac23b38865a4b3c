package unnamed

import com.dortatra.wcl.PresenceData
import com.dortatra.wcl.PresenceDefinitions

/**
 * Background work of the own presence, with [action] 1:
 * - made with a [helper]: hands the [result] of a publication of the own presence, with the
 *   published [data], to the helper ([OwnPresenceHelper.handleUpdateResult]);
 * - made with a [manager]: keeps the user's [additionalData] (saved on the device and as the
 *   manager's current additional data) and tells [listener] whether it was saved.
 */
class PresenceTask private constructor(
    @JvmField val helper: OwnPresenceHelper?,
    @JvmField val result: PresenceDefinitions.PresenceDataResult?,
    @JvmField val action: Int,
    @JvmField val data: PresenceData?,
    @JvmField val manager: PresenceManagerImpl?,
    @JvmField val additionalData: PresenceAdditionalData?,
    @JvmField val listener: ResultListener?,
) : Runnable {

    constructor(
        helper: OwnPresenceHelper,
        result: PresenceDefinitions.PresenceDataResult?,
        action: Int,
        data: PresenceData?,
    ) : this(helper, result, action, data, null, null, null)

    constructor(
        manager: PresenceManagerImpl,
        additionalData: PresenceAdditionalData,
        listener: ResultListener,
        action: Int,
    ) : this(null, null, action, null, manager, additionalData, listener)

    override fun run() {
        when {
            action == 1 && manager != null -> saveAdditionalData(manager)
            action == 1 && helper != null -> helper.handleUpdateResult(result, data)
            else -> AppLog.warn("OwnPresenceHelper", "run", "Unknown presence task. action=$action")
        }
    }

    private fun saveAdditionalData(manager: PresenceManagerImpl) {
        val newData = additionalData ?: PresenceAdditionalData()
        val saved = manager.storeAdditionalData(newData)
        if (saved) {
            manager.presenceCallback = newData
        }
        AppLog.debug(manager.tag, "saveOwnAdditionalPresenceData", "saved=$saved")
        listener?.onResult(saved)
    }
}
