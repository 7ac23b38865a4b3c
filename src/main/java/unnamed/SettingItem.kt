package unnamed

/**
 * A settings row whose tap runs an action ([OverlayTileProvider]): the same kind of row as
 * [DialogManager], under the name the chat details settings use.
 */
open class SettingItem : DialogManager {

    constructor(settingId: String) : super(settingId)

    constructor(rm: SettingsListItem) : super(rm)

    constructor(proxy: BaseSetting) : super(proxy)

    override fun duplicate(): BaseSetting = SettingItem(this)

    /**
     * The behaviour of an action row: its summary ([getSummary]) and what a tap does ([onClick],
     * which [submitRequest] runs).
     */
    abstract class OverlayTileProvider : DialogManager.OverlayTileProvider() {
        /** The summary shown under the row's title; the behaviour's default summary unless overridden. */
        open fun getSummary(setting: BaseSetting): CharSequence? = super.getSummaryText(setting)

        /** The row was tapped in [context]. */
        open fun onClick(context: WmcBaseFragment) {}

        override fun getSummaryText(setting: BaseSetting): CharSequence? = getSummary(setting)

        override fun submitRequest(fragment: WmcBaseFragment) = onClick(fragment)
    }
}
