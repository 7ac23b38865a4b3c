/*
 * Turns each presence update into a queued task. It logs the result, then submits through
 * TaskDispatcher a priority-1 PresenceTask of kind 1 carrying the OwnPresenceHelper singleton, the
 * result and the data.
 */
package unnamed

import com.dortatra.wcl.PresenceData
import com.dortatra.wcl.PresenceDefinitions

class OwnPresenceUpdater() : PresenceUpdateListener {
    @JvmField
    val helper = OwnPresenceHelper.INSTANCE

    override fun onPresenceUpdated(data: PresenceData?, result: PresenceDefinitions.PresenceDataResult?, completed: Boolean) {
        val helper = this.helper
        Logger2.info("OwnPresenceHelper", "handleUpdateResult", "Result=$result")
        val task = TaskRunner.Builder("OwnPresenceHelper" + ".handleUpdateResult")
        task.priority = 1
        task.runnable = PresenceTask(helper, result, 1, data)
        TaskDispatcher.submit(task)
    }
}
