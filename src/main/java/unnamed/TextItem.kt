package unnamed

import androidx.recyclerview.widget.RecyclerView

/**
 * A setting whose value is a text the user types (or picks) in a dialog. Its [DataSource] (the
 * setting's behavior) supplies the current text.
 */
open class TextItem : TimePickerSetting {

    /** Supplies the text of a [TextItem]. */
    abstract class DataSource : TimePickerSetting.Behavior() {
        /** The current text; null when none is known. */
        open fun getText(): String? = null
    }

    /** The behaviour behind the row; [onTextSelected] is the user's input. */
    abstract class TextHandler : DataSource() {
        /**
         * The user entered [text] for [setting] in [fragment]: records it on the setting and
         * refreshes the list. Subclasses save it.
         */
        open fun onTextSelected(fragment: WmcBaseFragment, adapter: RecyclerView.Adapter<*>?, setting: TextItem, text: String?) {
            setting.text = text
            adapter?.notifyDataSetChanged()
        }

        /** A value picked for a text row is taken as its text. */
        override fun onTimeSelected(fragment: WmcBaseFragment, adapter: RecyclerView.Adapter<*>?, setting: TimePickerSetting,
            value: String?) {
            if (setting is TextItem) {
                onTextSelected(fragment, adapter, setting, value)
            }
        }
    }

    /**
     * The data source of the number calls are forwarded to for one kind of call forwarding, kept
     * under [targetKey]; clearing the number turns that forwarding off (its state is kept under
     * [statusKey], see [ListItemOption.ForwardingStatusSource]).
     */
    class TargetSource(
        @JvmField val targetKey: SettingKey<String>,
        @JvmField val statusKey: SettingKey<Boolean>,
    ) : TextHandler() {

        override fun getText(): String? = SettingsBackend.getString(targetKey.preferenceKey, targetKey.defaultValue)

        override fun onTextSelected(fragment: WmcBaseFragment, adapter: RecyclerView.Adapter<*>?, setting: TextItem, text: String?) {
            val target = text?.trim() ?: ""
            SettingsBackend.putString(targetKey.preferenceKey, target)
            if (target.isEmpty()) {
                SettingsBackend.putBoolean(statusKey.preferenceKey, false)
            }
            super.onTextSelected(fragment, adapter, setting, target)
        }
    }

    /** The text shown; null until known. */
    @JvmField
    var text: String? = null

    /** Text shown in the input dialog (also [dialogText]). */
    @JvmField
    var hintText: String? = null

    /** Most characters the input takes; 0 for no limit (also [maxLength]). */
    @JvmField
    var maxInputLength: Int = 0

    /** The android.text.InputType of the input; 0 for the default. */
    @JvmField
    var textInputType: Int = 0

    /** Whether the input dialog keeps the list where it is when shown (also [isEditable]). */
    @JvmField
    var suppressScrollOnDialogShow: Boolean = false

    constructor(settingId: String) : super(SettingType.TEXT, settingId)

    constructor(rm: SettingsListItem) : super(rm)

    constructor(proxy: BaseSetting) : super(proxy) {
        if (proxy is TextItem) {
            text = proxy.text
            hintText = proxy.hintText
            maxInputLength = proxy.maxInputLength
            textInputType = proxy.textInputType
            suppressScrollOnDialogShow = proxy.suppressScrollOnDialogShow
        }
    }

    var dialogText: String?
        get() = hintText
        set(value) {
            hintText = value
        }

    var maxLength: Int
        get() = maxInputLength
        set(value) {
            maxInputLength = value
        }

    var isEditable: Boolean
        get() = suppressScrollOnDialogShow
        set(value) {
            suppressScrollOnDialogShow = value
        }

    override fun duplicate(): BaseSetting = TextItem(this)

    override fun mergeFrom(setting: BaseSetting) {
        super.mergeFrom(setting)
        if (setting is TextItem) {
            if (text == null) {
                text = setting.text
            }
            if (hintText == null) {
                hintText = setting.hintText
            }
            if (maxInputLength == 0) {
                maxInputLength = setting.maxInputLength
            }
            if (textInputType == 0) {
                textInputType = setting.textInputType
            }
        }
    }
}
