package unnamed

/**
 * A setting that holds other settings ([children]): a screen of its own ([CollectionSetting]) or
 * settings shown together under a title ([PlainSetting]).
 */
abstract class SettingGroup : CriteriaSetting {

    /** The settings of this group, in display order. Also called [settings]. */
    @JvmField
    var children: ArrayList<BaseSetting> = ArrayList()

    constructor(rm: SettingsListItem) : super(rm)

    constructor(type: SettingType, settingId: String) : super(type, settingId)

    /** Copies [proxy]; the children are copied one by one, so the copy has its own list. */
    constructor(proxy: BaseSetting) : super(proxy) {
        if (proxy is SettingGroup) {
            for (child in proxy.children) {
                children.add(child.duplicate())
            }
        }
    }

    var settings: ArrayList<BaseSetting>
        get() = children
        set(value) {
            children = value
        }

    /**
     * Takes the other group's children (the same settings, which the settings registered later
     * replace in place) when this group has none yet.
     */
    override fun mergeFrom(setting: BaseSetting) {
        super.mergeFrom(setting)
        if (setting is SettingGroup && children.isEmpty()) {
            children = setting.children
        }
    }
}
