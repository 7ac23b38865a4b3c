package unnamed

import androidx.recyclerview.widget.RecyclerView

/**
 * A settings row whose value is entered in a dialog (a text or a time, see [TextItem]): the
 * settings screen hands the dialog's answer to the row's [Behavior].
 */
abstract class TimePickerSetting : CriteriaSetting {

    /** The behavior of such a row: told the value entered in its dialog. */
    abstract class Behavior : SettingBehavior() {
        /** [value] was entered for [setting] in [fragment]; [adapter] shows the list. */
        open fun onTimeSelected(fragment: WmcBaseFragment, adapter: RecyclerView.Adapter<*>?, setting: TimePickerSetting,
            value: String?) {
        }
    }

    constructor(type: SettingType, settingId: String) : super(type, settingId)

    constructor(rm: SettingsListItem) : super(rm)

    constructor(proxy: BaseSetting) : super(proxy)
}
