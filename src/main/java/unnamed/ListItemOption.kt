package unnamed

import android.util.Pair
import androidx.recyclerview.widget.RecyclerView
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.settings.AsyncSettingKey
import com.dortatra.wcl.api.settings.SuppServicesSettingsDefinitions

/**
 * An on/off row of a settings list (a switch). Its [OptionHandler] reads the current state and
 * applies the user's toggle.
 */
class ListItemOption : BooleanSetting {

    /**
     * The behaviour behind an on/off row. Subclasses give the current state by overriding one of
     * the reading steps and apply a change by overriding one of the applying steps; each step
     * falls through to the next one, so overriding any of them is enough:
     * - reading: [isChecked] -> [getValue] -> [loadValue] -> [getValueFromSettings] ->
     *   [getFavouriteStickersSetting] -> [vibrateState] (false);
     * - the user's toggle: [handleSwitch] -> [onActionClicked] -> [onStateChanged] ->
     *   [onSwitchChanged] -> [performAction], which records the new state on the row, applies it
     *   through [onValueChanged] -> [setChecked] -> [applyVibrateSetting] -> [setFavouriteStickers]
     *   (nothing) and refreshes the list.
     */
    abstract class OptionHandler : DataSource() {

        /** Whether the switch shows on. */
        open fun isChecked(): Boolean = getValue() as? Boolean ?: false

        override fun getValue(): Any? = loadValue()

        open fun loadValue(): Boolean? = getValueFromSettings()

        open fun getValueFromSettings(): Boolean? = getFavouriteStickersSetting()

        open fun getFavouriteStickersSetting(): Boolean? = vibrateState()

        /** The state when no reading step is overridden: off. */
        open fun vibrateState(): Boolean? = false

        /** The user toggled the switch of [option] in [fragment] to [checked]. */
        open fun handleSwitch(fragment: WmcBaseFragment, adapter: RecyclerView.Adapter<*>, option: ListItemOption, checked: Boolean) {
            onActionClicked(fragment, adapter, option, checked)
        }

        open fun onActionClicked(fragment: WmcBaseFragment, adapter: RecyclerView.Adapter<*>, option: ListItemOption, checked: Boolean) {
            onStateChanged(fragment, adapter, option, checked)
        }

        open fun onStateChanged(fragment: WmcBaseFragment, adapter: RecyclerView.Adapter<*>, option: ListItemOption, checked: Boolean) {
            onSwitchChanged(fragment, adapter, option, checked)
        }

        open fun onSwitchChanged(fragment: WmcBaseFragment, adapter: RecyclerView.Adapter<*>, option: ListItemOption, checked: Boolean) {
            performAction(fragment, adapter, option, checked)
        }

        /** The change of [option] to [checked] may go on (nothing asked the user first): applies it. */
        open fun notifyStateChanged(fragment: WmcBaseFragment, adapter: RecyclerView.Adapter<*>, option: ListItemOption, checked: Boolean) {
            onSwitchChanged(fragment, adapter, option, checked)
        }

        /** The user confirmed (in a dialog) the change of [option] to [checked]: applies it. */
        open fun onConfirmed(fragment: WmcBaseFragment, adapter: RecyclerView.Adapter<*>, option: ListItemOption, checked: Boolean) {
            onSwitchChanged(fragment, adapter, option, checked)
        }

        /** Records [checked] on [option], applies it and refreshes the list. */
        open fun performAction(fragment: WmcBaseFragment, adapter: RecyclerView.Adapter<*>, option: ListItemOption, checked: Boolean) {
            option.value = checked
            onValueChanged(fragment, adapter, checked)
            adapter.notifyDataSetChanged()
        }

        /** Applies the new state where it takes effect. */
        open fun onValueChanged(fragment: WmcBaseFragment, adapter: RecyclerView.Adapter<*>, checked: Boolean) {
            setChecked(fragment, adapter, checked)
        }

        open fun setChecked(fragment: WmcBaseFragment, adapter: RecyclerView.Adapter<*>, checked: Boolean) {
            applyVibrateSetting(fragment, adapter, checked)
        }

        open fun applyVibrateSetting(fragment: WmcBaseFragment, adapter: RecyclerView.Adapter<*>, checked: Boolean) {
            setFavouriteStickers(fragment, adapter, checked)
        }

        open fun setFavouriteStickers(fragment: WmcBaseFragment, adapter: RecyclerView.Adapter<*>, checked: Boolean) {
            if (fragment is SupplementaryServiceParser) applyChange(fragment, adapter, checked)
        }

        /** Takes a value received from the settings sync; ignored unless a subclass stores it. */
        open fun setValueFromSync(value: Any) {}

        /**
         * Applies the user's toggle [checked] on a screen that follows the network services
         * ([parser]); reached from [setFavouriteStickers] on such a screen.
         */
        open fun applyChange(parser: SupplementaryServiceParser, adapter: RecyclerView.Adapter<*>, checked: Boolean) {}
    }

    /**
     * The behaviour behind an on/off row whose value lives with the network (call forwarding,
     * call barring): subclasses read it when the row is shown ([onBind]) and write the user's
     * change, asynchronously; [cachedValue] holds the value meanwhile. [settingKey] (also
     * [target]) is the setting it shows.
     */
    abstract class ToggleOption(key: SettingKey<Boolean>) : OptionHandler() {

        @JvmField
        val settingKey: SettingKey<Boolean> = key

        @JvmField
        val target: SettingKey<Boolean> = key

        /** The value last read from or written to the network; null until known. */
        @JvmField
        var cachedValue: Boolean? = null

        /** The known value, or the setting's default until one is known. */
        override fun loadValue(): Boolean? = cachedValue ?: settingKey.defaultValue

        /** The row is shown in [fragment]; subclasses start reading the value here. */
        open fun onBind(fragment: WmcBaseFragment) {}

        /** Keeps [checked] as the known value, then applies it. */
        override fun onValueChanged(fragment: WmcBaseFragment, adapter: RecyclerView.Adapter<*>, checked: Boolean) {
            cachedValue = checked
            super.onValueChanged(fragment, adapter, checked)
        }
    }

    /** A [ToggleOption] under the name the call barring rows use. */
    abstract class SwitchOption(key: SettingKey<Boolean>) : ToggleOption(key)

    /**
     * A [ToggleOption] shown on a screen that follows the network services: the value is read by
     * [loadSetting] when the row is shown there, and written by [applyChange].
     */
    abstract class BaseItem(key: SettingKey<Boolean>) : ToggleOption(key) {

        override fun onBind(fragment: WmcBaseFragment) {
            if (fragment is SupplementaryServiceParser) loadSetting(fragment)
        }

        /** The row is shown in [parser]; subclasses start reading the value here. */
        open fun loadSetting(parser: SupplementaryServiceParser) {}
    }

    /**
     * The data source of the on/off state of one kind of call forwarding ([forwardingKey] for
     * [mediaType]); the state is kept under [statusKey] and the number calls go to under
     * [targetKey] (see [TextItem.TargetSource]).
     */
    class ForwardingStatusSource(
        @JvmField val statusKey: SettingKey<Boolean>,
        @JvmField val targetKey: SettingKey<String>,
        @JvmField val forwardingKey: AsyncSettingKey<Pair<Boolean, URI>, SuppServicesSettingsDefinitions.ForwardingMediaType, Void>,
        @JvmField val mediaType: SuppServicesSettingsDefinitions.ForwardingMediaType,
    ) : DataSource() {

        override fun getValue(): Any? =
            SettingsBackend.getBoolean(statusKey.preferenceKey, statusKey.defaultValue ?: false)

        override fun onCheckedChanged(active: Boolean) {
            SettingsBackend.putBoolean(statusKey.preferenceKey, active)
        }
    }

    constructor(settingId: String) : super(settingId)

    constructor(rm: SettingsListItem) : super(rm)

    /** A copy of [option]. */
    constructor(option: ListItemOption) : super(option as BaseSetting)

    override fun duplicate(): BaseSetting = ListItemOption(this)
}
