package unnamed

import androidx.recyclerview.widget.RecyclerView

/**
 * A pick-one row of a settings list whose choices are ints (such as 0 default, 1 on, 2 off), as
 * built from a settings list item or by the chat details screens.
 */
class ListSettingItem : ListSetting<Int> {

    /** The behaviour behind the row; [onSelected] is the user's pick. */
    abstract class ListCallback : SelectionHandler() {
        /** The user picked the choice at [index] of [item] in [fragment]. */
        open fun onSelected(fragment: WmcBaseFragment, adapter: RecyclerView.Adapter<*>, item: ListSettingItem, index: Int) {
            onItemSelected(fragment, adapter, item, index)
        }
    }

    /** A [ListCallback] that mainly supplies the value, the labels and saves the pick. */
    abstract class Option : ListCallback()

    constructor(settingId: String) : super(settingId)

    constructor(rm: SettingsListItem) : super(rm)

    constructor(proxy: BaseSetting) : super(proxy)

    override fun duplicate(): BaseSetting = ListSettingItem(this)
}
