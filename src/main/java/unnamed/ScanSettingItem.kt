package unnamed

/**
 * A settings row that starts a check or scan (importing a database, scanning the address book,
 * syncing contacts) when tapped. [selectedIndex] is the chosen scan option and [data] what the
 * list item carried along with it.
 */
open class ScanSettingItem : CriteriaSetting {

    @JvmField
    var selectedIndex: Int = 0

    @JvmField
    var data: Any? = null

    constructor(settingId: String) : super(SettingType.STATUS_CHECK, settingId)

    constructor(rm: SettingsListItem) : super(rm)

    constructor(proxy: BaseSetting) : super(proxy) {
        if (proxy is ScanSettingItem) {
            selectedIndex = proxy.selectedIndex
            data = proxy.data
        }
    }

    override fun duplicate(): BaseSetting = ScanSettingItem(this)
}
