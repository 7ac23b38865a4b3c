package unnamed

/**
 * A group of settings shown as a screen of its own; [viewId] (also [destinationId]) is the id of
 * the navigation destination that shows it. Declared in the settings tree, its row opens that
 * screen.
 */
class CollectionSetting : SettingGroup {

    /** Id of the destination that shows this screen; 0 until one is given. */
    @JvmField
    var viewId: Int = 0

    constructor(rm: SettingsListItem) : super(rm) {
        behavior = OpenSettingsGroupAction(rm.settingId)
    }

    constructor(type: SettingType, settingId: String) : super(type, settingId)

    constructor(proxy: BaseSetting) : super(proxy) {
        if (proxy is CollectionSetting) {
            viewId = proxy.viewId
        }
    }

    var destinationId: Int
        get() = viewId
        set(value) {
            viewId = value
        }

    override fun duplicate(): BaseSetting = CollectionSetting(this)

    override fun mergeFrom(setting: BaseSetting) {
        super.mergeFrom(setting)
        if (viewId == 0 && setting is CollectionSetting) {
            viewId = setting.viewId
        }
    }
}
