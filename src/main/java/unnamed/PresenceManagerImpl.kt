/*
 * Holds the user's additional presence data on top of the base registry. Construction schedules a
 * load task on a strand named for the class. Saving own presence marks the manager pending and
 * passes either the original callback or one that also carries the additional data.
 */
package unnamed

import com.dortatra.wcl.PresenceData

class PresenceManagerImpl : PresenceListenerRegistry("PresenceManagerImpl") {
    /**
     * Default-constructed and non-null by type, so the getter never returns null despite its
     * nullable signature.
     */
    var presenceCallback: PresenceAdditionalData = PresenceAdditionalData()

    init {
        AppLog.info("PresenceManagerImpl", "loadAdditionalPresenceData", "Loading the user additional presence data")
        val taskBuilder: Task.TaskBuilder = Task.TaskBuilder("PresenceManagerImpl.loadAdditionalPresenceData")
        taskBuilder.strand = Strand.StrandFactory.forName("PresenceManagerImpl")
        taskBuilder.runnable = ActionRunnable(this, 8)
        TaskScheduler.schedule(taskBuilder)
    }

    override fun getAdditionalPresenceData(): PresenceAdditionalData? {
        return presenceCallback
    }

    override fun saveOwnPresenceData(presenceData: PresenceData, presenceAdditionalData: PresenceAdditionalData?, callback: SaveCallback?) {
        AppLog.info(tag, "saveOwnPresenceData", "Saving own presence data!")
        setPending(true)
        if (presenceAdditionalData == null) {
            savePresence(presenceData, callback)
        } else {
            savePresence(presenceData, AdditionalDataSaveCallback(this, callback, presenceAdditionalData))
        }
    }
}
