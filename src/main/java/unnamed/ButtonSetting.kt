package unnamed

/**
 * A settings row that runs an action when tapped: the name the settings builders use for a
 * [DialogManager] row (its behavior, an [DialogManager.OverlayTileProvider], is the action).
 */
class ButtonSetting : DialogManager {

    constructor(settingId: String) : super(settingId)

    constructor(rm: SettingsListItem) : super(rm)

    constructor(proxy: BaseSetting) : super(proxy)

    override fun duplicate(): BaseSetting = ButtonSetting(this)
}
