package unnamed

/**
 * A group of settings shown together under a title on the screen of its parent.
 */
class PlainSetting : SettingGroup {

    constructor(rm: SettingsListItem) : super(rm)

    constructor(proxy: BaseSetting) : super(proxy)

    override fun duplicate(): BaseSetting = PlainSetting(this)
}
