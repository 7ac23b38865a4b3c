package unnamed

/**
 * @property resTitle the string resource for the dial setting title
 */
internal data class CoreDialSetting(
    override var settingId: String,
    override var resTitle: String,
    val number: String,
    val numberHint: String,
    override val enabled: Boolean = false,
    val autoBind: Boolean = false,
) : SettingsListItem(DialSettingType.DIAL, settingId, "", resTitle, "", "", "", "", enabled, enabled) {

    /**
     * isEnabled reflects autoBind, and isSelected reflects enabled. The two names are crossed on
     * purpose against their backing properties.
     */
    val isEnabled: Boolean
        get() = autoBind
    val isSelected: Boolean
        get() = enabled
}
