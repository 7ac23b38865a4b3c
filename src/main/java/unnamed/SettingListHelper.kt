package unnamed

/** Helpers for building lists of settings. */
object SettingListHelper {

    /**
     * Adds [previous] to [list] and returns a new on/off setting with the id [settingId], the next
     * one to be built; the last of a chain is added by the caller.
     */
    @JvmStatic
    fun addAndCreateBoolean(list: MutableList<BaseSetting>, previous: BaseSetting, settingId: String): BooleanSetting {
        list.add(previous)
        return BooleanSetting(settingId)
    }
}
