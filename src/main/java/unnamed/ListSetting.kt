package unnamed

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

/**
 * A setting whose value is one choice from [values] (also called [options] and [listItems]). Its
 * [DataSource] (the setting's behavior) supplies the current value and the text of each choice,
 * and saves the user's pick.
 */
open class ListSetting<T> : CriteriaSetting {

    /**
     * Supplies the value of a [ListSetting] and saves the user's pick.
     */
    abstract class DataSource<T> : SettingBehavior() {
        /** The current value of the setting; null when none is known. */
        open fun getValue(): Any? = null

        /** The text shown for the choice [value]. */
        open fun getLabel(value: Any): CharSequence = value.toString()

        /** Saves [value], picked by the user in [fragment]. */
        open fun onValueChanged(fragment: Fragment, value: Any) {}

        /** Whether the setting is shown. */
        open fun isVisible(): Boolean = true

        /**
         * The user picked the choice at [index] of [setting] in [fragment]: records it on the
         * setting, saves it through [onValueChanged] and refreshes the list.
         */
        open fun onItemSelected(fragment: WmcBaseFragment, adapter: RecyclerView.Adapter<*>?, setting: ListSetting<*>, index: Int) {
            val picked = setting.select(index)
            if (picked != null) {
                onValueChanged(fragment, picked)
            }
            adapter?.notifyDataSetChanged()
        }
    }

    /** A [DataSource] of any kind of value. */
    abstract class Behavior : DataSource<Any?>()

    /** A [Behavior] under the name the chat details screens use. */
    abstract class SelectionHandler : Behavior()

    /** The value shown; null until known. */
    @JvmField
    var value: T? = null

    /** Index in [values] of the value shown. */
    @JvmField
    var selectedIndex: Int = 0

    /** The choices offered, in display order. */
    @JvmField
    var values: MutableList<T> = ArrayList()

    /** Index in [values] of the declared default; null when none is declared. */
    @JvmField
    var defaultIndex: Int? = null

    constructor(settingId: String) : super(SettingType.LIST, settingId)

    constructor(rm: SettingsListItem) : super(rm)

    constructor(proxy: BaseSetting) : super(proxy) {
        if (proxy is ListSetting<*>) {
            @Suppress("UNCHECKED_CAST")
            val other = proxy as ListSetting<T>
            value = other.value
            selectedIndex = other.selectedIndex
            values = ArrayList(other.values)
            defaultIndex = other.defaultIndex
        }
    }

    /** String resource of the text describing the setting (the setting's [helpRes]). */
    var descriptionResId: Int
        get() = helpRes
        set(value) {
            helpRes = value
        }

    var options: MutableList<T>
        get() = values
        set(value) {
            values = value
        }

    var listItems: MutableList<T>
        get() = values
        set(value) {
            values = value
        }

    /** Makes the choice at [index] the value shown, and returns it. */
    fun select(index: Int): T? {
        selectedIndex = index
        value = values[index]
        return value
    }

    override fun duplicate(): BaseSetting = ListSetting<T>(this)

    override fun mergeFrom(setting: BaseSetting) {
        super.mergeFrom(setting)
        if (setting is ListSetting<*>) {
            @Suppress("UNCHECKED_CAST")
            val other = setting as ListSetting<T>
            if (values.isEmpty()) {
                values = ArrayList(other.values)
            }
            if (value == null) {
                value = other.value
                selectedIndex = other.selectedIndex
            }
            if (defaultIndex == null) {
                defaultIndex = other.defaultIndex
            }
        }
    }
}
