package unnamed

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import androidx.core.content.ContextCompat

/**
 * A settings row that dials a number made from a format ([numberFormat], where "\\1" stands for
 * what the user types, e.g. "*21*\\1#") after asking for the input in a dialog whose id is the
 * setting id; the settings screen checks the typed number and calls [applyNumber].
 */
abstract class NumberInputSetting : CriteriaSetting {

    /** The number dialled, with "\\1" where the typed text goes; the list item's default value. */
    @JvmField
    var numberFormat: String = ""

    constructor(type: SettingType, settingId: String) : super(type, settingId)

    constructor(rm: SettingsListItem) : super(rm) {
        numberFormat = rm.defaultOption
    }

    constructor(proxy: BaseSetting) : super(proxy) {
        if (proxy is NumberInputSetting) {
            numberFormat = proxy.numberFormat
        }
    }

    /** Asks in [fragment] for the number to dial, the field holding [text]. */
    fun showInputDialog(fragment: WmcBaseFragment, text: String?) {
        val input = DialogContent(DialogContent.KIND_TEXT_INPUT)
        input.text = text
        input.autoFocus = true
        val buttons = listOf(
            DialogButton(NEUTRAL, fragment.getString(android.R.string.cancel), DialogBundle(Bundle())),
            DialogButton(POSITIVE, fragment.getString(android.R.string.ok), DialogBundle(Bundle())),
        )
        WmcDialogHelper.show(fragment, DialogConfig(id, true, true, false, getTitle(), null, false, buttons,
            emptyList<WmcDialogOption>(), DialogBundle(Bundle()), DialogBundle(Bundle()), null, input))
    }

    override fun mergeFrom(setting: BaseSetting) {
        super.mergeFrom(setting)
        if (numberFormat.isEmpty() && setting is NumberInputSetting) {
            numberFormat = setting.numberFormat
        }
    }

    companion object {
        private const val POSITIVE = "com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE"
        private const val NEUTRAL = "com.witsoftware.wmc.dialogs.WMCDialog.NEUTRAL"

        /** Dials [number] from [fragment]: calls it when the app may, or opens the dialler. */
        @JvmStatic
        fun applyNumber(fragment: WmcBaseFragment, number: String) {
            val context = fragment.context ?: return
            val uri = Uri.fromParts("tel", number, null)
            val canCall = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) ==
                PackageManager.PERMISSION_GRANTED
            val intent = Intent(if (canCall) Intent.ACTION_CALL else Intent.ACTION_DIAL, uri)
            if (!ActivityUtils.startActivitySafely(context, intent)) {
                AppLog.warn("NumberInputSetting", "applyNumber", "No application to dial")
            }
        }
    }
}
