/*
 * Writes promotion settings to PreferenceStore and logs each write: the time of the last
 * rejection, a running trigger count and a forced-schedule flag. Its junk-state callback passes a
 * changed state for a single sender URI on to JunkUtils.
 */
package unnamed

import com.dortatra.wcl.URI

class RcsPromotionPreferences : JunkStateCallback {

    override fun onJunkStateChanged(newState: Int, sender: Any) {
        // The sender must be a URI. It is wrapped in a one-element list because updateJunkState
        // takes a list.
        JunkUtils.updateJunkState(listOf(sender as URI), newState)
    }

    companion object {

        @JvmStatic
        fun updateRejectedTimestamp() {
            val newRejectedTimestamp = System.currentTimeMillis()
            Logger.info("RcsPromotionPreferences",
                "updateTriggerTimestamp",
                "newRejectedTimestamp=".plus(newRejectedTimestamp)
            )
            PreferenceStore.getInstance().putLong(
                "promotion_rejected_terms_timestamp",
                newRejectedTimestamp
            )
        }

        @JvmStatic
        fun incrementTriggerCount() {
            // A missing key reads as 0, so the first call stores 1.
            var triggerCount = PreferenceStore.getInstance().getInt(
                "promotion_number_of_triggers", 0
            )
            triggerCount++
            PreferenceStore.getInstance().putInt(
                "promotion_number_of_triggers", triggerCount
            )
            Logger.info("RcsPromotionPreferences",
                "incrementNumberOfTriggers",
                "# of triggers: ".plus(triggerCount)
            )
        }

        @JvmStatic
        fun setForceSchedule(forceSchedule: Boolean) {
            Logger.info("RcsPromotionPreferences",
                "setForceRcsPromotionSchedule",
                "force=".plus(forceSchedule)
            )
            PreferenceStore.getInstance().putBoolean(
                "promotion_force_schedule",
                forceSchedule
            )
        }
    }

}
