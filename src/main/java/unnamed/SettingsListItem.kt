package unnamed

/**
 * Settings list item
 */
open class SettingsListItem(
        val type: SettingType,
        open var settingId: String,
        open var networkId: String,
        // Setting title
        open var resTitle: String,
        // Setting sub title
        open var resSubTitle: String,
        // Setting icon
        open var resIcon: String,
        // Right side icon
        open var resRightIcon: String,
        // Default value
        open val defaultOption: String,
        // Is this the selected option
        open var selected: Boolean,
        // Enabled or disabled
        open val enabled: Boolean)
