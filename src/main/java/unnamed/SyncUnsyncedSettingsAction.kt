/*
 * Picks the given setting ids that have a network id and need syncing, adds them to the manager's
 * pending set, and schedules a sync task.
 */
package unnamed

class SyncUnsyncedSettingsAction(
    private val networkIds: Array<out NetworkSettingId>,
    private val manager: CentralizedSettingsManager
) : () -> Unit {

    override fun invoke() {
        // Ids with an empty network id are logged and skipped without reading the store. The
        // others are kept only when needsSync approves the stored setting.
        val idsToSync = networkIds.filter {
            if (it.networkId.isEmpty()) {
                PairLogger.log("Empty values. networkId=", it.networkId, "CentralizedSettingsManager", "shouldBeSynced")
                false
            } else if (!manager.needsSync(manager.store.getSetting(it), it)) {
                TripleLogger.log(
                    "Setting networkId=",
                    it.networkId,
                    " doesn't need syncing",
                    "CentralizedSettingsManager",
                    "shouldBeSynced"
                )
                false
            } else {
                true
            }
        }
        if (idsToSync.isNotEmpty()) {
            // The pending set is persisted only when at least one id was new to it. The sync task
            // is scheduled whenever any id passed the filter, even if all of them were already
            // pending.
            if ((manager.pendingIds as HashSet<NetworkSettingId>).addAll(idsToSync)) {
                manager.persist()
            }
            manager.schedule(name = "CentralizedSettingsManager.sync", task = SettingsSyncTask(manager, false))
        }
    }
}
