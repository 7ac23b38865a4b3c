package unnamed

import androidx.recyclerview.widget.RecyclerView

/** A settings row with an on/off switch (see [BooleanSetting]). */
abstract class ToggleSetting : CriteriaSetting {

    /** The behavior of an on/off row: told when the switch is turned. */
    abstract class Behavior : SettingBehavior() {
        /**
         * The switch of [toggle] was turned to [enabled] in [fragment]: shows and saves the new
         * state ([onCheckedChanged]); [adapter] shows the list.
         */
        open fun onToggleChanged(fragment: WmcBaseFragment, adapter: RecyclerView.Adapter<*>?, toggle: ToggleSetting,
            enabled: Boolean) {
            if (toggle is BooleanSetting) {
                toggle.value = enabled
            }
            onCheckedChanged(enabled)
        }
    }

    constructor(type: SettingType, settingId: String) : super(type, settingId)

    constructor(rm: SettingsListItem) : super(rm)

    constructor(proxy: BaseSetting) : super(proxy)
}
