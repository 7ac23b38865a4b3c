package unnamed

import android.app.Activity
import android.os.Build
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.ixvano.android.msg.R
import com.ixvano.android.msg.chats.mute.objects.MuteOptions
import com.ixvano.android.msg.chats.mute.objects.MuteValue
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.URI

/**
 * Helpers of the chat screens: whether a fragment's UI can still be touched, the API level, the
 * recipients an intent's extras carry, and the text listing groups the user administers. Its
 * `instance` is the configuration registry that [RegistryListener]s register with.
 */
object ChatUtils {

    /** Told when the configuration is loaded or changes (see [ConfigManager]). */
    interface RegistryListener : ConfigRegistryCallbacks

    /** The registry to add [RegistryListener]s to. */
    @JvmField
    val instance: ConfigManager = ConfigManager

    private const val EXTRA_PHONE_NUMBER = "com.ixvano.android.msg.intent.extra.PHONE_NUMBER"
    private const val EXTRA_PHONE_NUMBERS = "com.ixvano.android.msg.intent.extra.PHONE_NUMBERS"

    /** True while the fragment is added to a live activity and has its view. */
    @JvmStatic
    fun isViewAvailable(fragment: Fragment?): Boolean = ActivityStateChecker.isViewAvailable(fragment)

    @JvmStatic
    fun isUiAvailable(fragment: Fragment?): Boolean = isViewAvailable(fragment)

    /** True when the clicked position is a real item and the screen can still open it. */
    @JvmStatic
    fun canOpenItem(position: Int, activity: Activity?, fragment: Fragment?): Boolean =
        position >= 0 && ActivityStateChecker.isActivityAvailable(activity) && isViewAvailable(fragment)

    /** True when the device runs at least this API level. */
    @JvmStatic
    fun isApiLevelAtLeast(level: Int): Boolean = Build.VERSION.SDK_INT >= level

    @JvmStatic
    fun isAtLeastApi(level: Int): Boolean = isApiLevelAtLeast(level)

    /**
     * The recipients in the extras' phone number list (URIs or address texts; invalid ones are
     * left out), empty when there is none.
     */
    @JvmStatic
    fun getUris(extras: Bundle?): List<URI> {
        val values = extras?.get(EXTRA_PHONE_NUMBERS) as? Collection<*> ?: return emptyList()
        return values.mapNotNull { toUri(it) }
    }

    /**
     * The recipient in the extras' phone number (a URI or an address text).
     *
     * @throws IllegalArgumentException when the extras carry no valid one.
     */
    @JvmStatic
    fun getUri(extras: Bundle?): URI =
        toUri(extras?.get(EXTRA_PHONE_NUMBER)) ?: throw IllegalArgumentException("No valid $EXTRA_PHONE_NUMBER extra")

    /**
     * The message (with one `%s`) naming the groups, separated by commas: each by its subject, or
     * by its members when it has none.
     */
    @JvmStatic
    fun buildAdminLeaveMessage(groups: Collection<CallGroup>, @StringRes messageRes: Int): String {
        val names = groups.joinToString(", ") { group ->
            group.subject.ifEmpty { group.members.joinToString(", ") { it.uri.getUsername() ?: it.uri.toString() } }
        }
        return COMLibApp.getContext().getString(messageRes, names)
    }

    /** Mutes the conversation of [uri] with [value]; a null value changes nothing. */
    @JvmStatic
    fun mute(uri: URI, value: MuteValue?) {
        if (value == null) {
            return
        }
        MuteManagerImpl.getInstance().mute(uri, value)
    }

    /** Unmutes the conversation of [uri], telling the mute listeners. */
    @JvmStatic
    fun unmute(uri: URI) {
        MuteManagerImpl.getInstance().unmute(uri, true)
    }

    /**
     * Shows the mute dialog ("com.ixvano.android.msg.CHAT_MUTE_PEERS") of the conversation of
     * [uri] over [host]: one option per mute duration, each with its value under
     * "com.ixvano.android.msg.MUTE_VALUE", and the uri and [source] in the dialog's extras.
     */
    @JvmStatic
    fun showMuteDialog(host: Fragment, uri: URI, source: String) {
        showMuteDialog(host, uri, source, false)
    }

    private fun showMuteDialog(host: Fragment, uri: URI, source: String, withUnmute: Boolean) {
        val context = host.context ?: return
        val extras = DialogExtras(Bundle())
        extras.putSerializable("com.ixvano.android.msg.URI_LIST", arrayListOf(uri))
        extras.putString("com.ixvano.android.msg.MUTE_SOURCE", source)
        val buttons = ArrayList<DialogButton>()
        val cancel = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.CANCEL")
        cancel.text = context.getString(R.string.dialog_cancel)
        buttons.add(cancel.build())
        if (withUnmute) {
            val unmute = DialogButtonBuilder("com.ixvano.android.msg.UNMUTE")
            unmute.text = context.getString(R.string.action_unmute_title)
            buttons.add(unmute.build())
        }
        val dialog = DialogSpec("com.ixvano.android.msg.CHAT_MUTE_PEERS", true, true, false,
            context.getString(R.string.chat_mute_dialog_title), "", false, buttons, ArrayList<DialogListItem>(),
            extras, DialogExtras(Bundle()), null, null)
        val now = System.currentTimeMillis()
        val choices = listOf(
            R.string.chat_mute_one_hour to MuteValue(MuteOptions.UNTIL_DATE, now + 60L * 60 * 1000),
            R.string.chat_mute_eight_hours to MuteValue(MuteOptions.UNTIL_DATE, now + 8L * 60 * 60 * 1000),
            R.string.chat_mute_one_week to MuteValue(MuteOptions.UNTIL_DATE, now + 7L * 24 * 60 * 60 * 1000),
            R.string.chat_mute_always to MuteValue(MuteOptions.INDEFINITELY, 0L)
        )
        for ((textRes, value) in choices) {
            val optionExtras = DialogExtras(Bundle())
            optionExtras.putSerializable("com.ixvano.android.msg.MUTE_VALUE", value)
            val option = DialogOption(IdGenerator.newId(value.toString()))
            option.setText(context.getString(textRes))
            option.extras = optionExtras
            dialog.addOption(option)
        }
        DialogHelper.show(host, dialog)
    }

    /**
     * Shows the mute dialog of a group whose mute is kept by the network: the same choices, plus
     * unmuting ("com.ixvano.android.msg.UNMUTE") when the group is muted.
     */
    @JvmStatic
    fun showGroupMuteDialog(host: Fragment, uri: URI) {
        if (!MuteManagerImpl.getInstance().isMuted(uri)) {
            showMuteDialog(host, uri, "group-chat")
            return
        }
        showMuteDialog(host, uri, "group-chat", true)
    }

    /**
     * The technologies a broadcast of [message] can go through, as a mask: 1 for RCS chat when
     * the service is on, 4 for SMS when the device can send it.
     */
    @JvmStatic
    fun getBroadcastTech(message: String?): Int {
        var tech = 0
        if (ConfigManager.isChatEnabled()) {
            tech = tech or 1
        }
        if (DeviceCapabilities.supportsNativeSms()) {
            tech = tech or 4
        }
        return tech
    }

    /**
     * Whether a broadcast to [uris] over [tech] would go by SMS to several recipients that one
     * group MMS could reach instead, which the user is asked about (see [getSmsToMmsSetting]).
     */
    @JvmStatic
    fun needsMmsConversion(uris: ArrayList<URI>, tech: Int): Boolean =
        tech and 4 != 0 && uris.size > 1 && uris.size <= MmsSettings.getMaxRecipients()

    /**
     * What the user chose about converting SMS broadcasts to MMS: 1 convert, 0 don't, 2 (the
     * default) ask each time.
     */
    @JvmStatic
    fun getSmsToMmsSetting(): Int = Preferences.get(false).getInt("convert_sms_to_mms", 2)

    private fun toUri(value: Any?): URI? {
        val uri = when (value) {
            is URI -> value
            is String -> COMLibApp.uri().builder(value).build()
            else -> null
        }
        return if (uri != null && uri.isValid()) uri else null
    }
}
