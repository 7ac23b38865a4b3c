package unnamed

/**
 * The switch of a call barring setting kept by the network (such as the barring of outgoing
 * international calls except to the home country): it takes the result of writing the setting.
 */
class CallBarringSettingsHandler(val settingName: String) {

    /** Where the handler logs. */
    class LogInfo(val tag: String)

    val logInfo = LogInfo("CallBarringSettingsHandler")

    /**
     * The write of the setting of [item] was [applied] or not; true when the row already shows the
     * setting's real state, false when it must be drawn again.
     */
    fun handleResult(applied: Boolean, item: SettingItem): Boolean {
        if (!applied) {
            AppLog.warn(logInfo.tag, "handleResult", "$settingName was not applied | item=$item")
        }
        return applied
    }
}
