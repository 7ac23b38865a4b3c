package unnamed

import androidx.recyclerview.widget.RecyclerView

/**
 * A text row of a settings list, as built from a settings list item or by the chat details
 * screens; [rangeStart] and [rangeEnd] bound the value that may be picked (-1: unbounded).
 */
class TargetSettingItem : TextItem {

    /** The behaviour behind the row; [onSelected] is the user's input. */
    abstract class TextCallback : TextHandler() {
        /** The user entered [text] for [item] in [fragment]. */
        open fun onSelected(fragment: WmcBaseFragment, adapter: RecyclerView.Adapter<*>, item: TargetSettingItem, text: String?) {
            onTextSelected(fragment, adapter, item, text)
        }
    }

    /** Lowest value that may be picked; -1 when unbounded. */
    @JvmField
    var rangeStart: Int = -1

    /** Highest value that may be picked; -1 when unbounded. */
    @JvmField
    var rangeEnd: Int = -1

    constructor(rm: SettingsListItem) : super(rm)

    constructor(proxy: BaseSetting) : super(proxy) {
        if (proxy is TargetSettingItem) {
            rangeStart = proxy.rangeStart
            rangeEnd = proxy.rangeEnd
        }
    }

    override fun duplicate(): BaseSetting = TargetSettingItem(this)
}
