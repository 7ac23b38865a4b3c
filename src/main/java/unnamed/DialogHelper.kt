package unnamed

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.ixvano.android.msg.chats.sms.SMSPolicyHelper

/**
 * Base of the helpers that ask the user what to do with the undelivered messages and files of a
 * chat shown in [host] (wait, see the revoke info, or send them again as SMS), keeping the
 * answers in the revoke options [mRevokeOptions]. The state saved in [bundle] is given to
 * [restoreState] when [host] starts. The companion holds dialog functions of [WmcDialogHelper] and
 * [DialogButtonHelper] under the name some callers use.
 */
abstract class DialogHelper(
    /** The screen the dialogs are shown on. */
    @JvmField val host: WmcBaseFragment,
    dialogManager: DialogManager2,
    bundle: Bundle?,
) {

    /** The log tag; subclasses set their own. */
    @JvmField
    var tag: String = "DialogHelper"

    /** The revoke options the answers are kept in. */
    @JvmField
    val mRevokeOptions: DialogManager2 = dialogManager

    /** Same as [host]. */
    @JvmField
    val fragment: WmcBaseFragment = host

    init {
        if (bundle != null) {
            // Restored once the helper is fully built (its subclass fields set), when the host starts.
            host.lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_START) {
                        source.lifecycle.removeObserver(this)
                        restoreState(bundle)
                    }
                }
            })
        }
    }

    /** Restores the helper's state saved in [bundle]; does nothing here. */
    open fun restoreState(bundle: Bundle) {}

    /** Asks what to do with the undelivered messages. */
    abstract fun showRevokeDialog()

    /** Asks what to do with the undelivered files. */
    abstract fun showRevokeFileDialog()

    /** Opens the revoke info of the chat (result under request code 77). */
    open fun showRevokeInfo() {
        val uri = mRevokeOptions.uri ?: return
        val context = host.context ?: return
        host.startActivityForResult(IntentCreator.createRevokeInfoIntent(context, uri), REQUEST_REVOKE_INFO)
    }

    /**
     * Sends the undelivered entries of [types] (1 messages, 2 files, 3 both) again as SMS, through
     * the revoke info of the chat (result under request code 77).
     */
    open fun revokeViaSms(types: Int) {
        val uri = mRevokeOptions.uri ?: return
        val context = host.context ?: return
        val intent = IntentCreator.createRevokeInfoIntent(context, uri)
        intent.putExtra(EXTRA_REVOKE_VIA_SMS, types)
        host.startActivityForResult(intent, REQUEST_REVOKE_INFO)
    }

    /**
     * The app became the default SMS app after the user was asked: sends the undelivered entries
     * not answered yet as SMS.
     */
    open fun onSmsAllowed() {
        var types = 0
        if (mRevokeOptions.messageRevokeType == 0) {
            types = types or 1
        }
        if (mRevokeOptions.fileRevokeType == 0) {
            types = types or 2
        }
        revokeViaSms(if (types == 0) 3 else types)
    }

    /**
     * The revoke state of the chat changed: bit 1 set when messages are undelivered, bit 2 when
     * files are; asks about each kind not answered yet.
     */
    open fun onRevokedStatusChanged(state: Int) {
        if (host.activity == null || !host.isAdded) {
            return
        }
        if (state and 1 != 0 && mRevokeOptions.messageRevokeType == 0) {
            when (PreferenceStore.getInstance(false).getInt("revocation_type_option", -1)) {
                1 -> mRevokeOptions.messageRevokeType = 1
                0 -> if (SMSPolicyHelper.getInstance().isDefaultSmsApp(host.context)) revokeViaSms(1) else showRevokeDialog()
                else -> showRevokeDialog()
            }
        }
        if (state and 2 != 0 && mRevokeOptions.fileRevokeType == 0) {
            when (PreferenceStore.getInstance(false).getInt("revoke_file_type_option", -1)) {
                1 -> mRevokeOptions.fileRevokeType = 1
                0 -> if (SMSPolicyHelper.getInstance().isDefaultSmsApp(host.context)) revokeViaSms(2) else showRevokeFileDialog()
                else -> showRevokeFileDialog()
            }
        }
    }

    /** The dialog [id] with its texts, buttons and options, as the revoke helpers build it. */
    open class Builder(
        id: String,
        cancelable: Boolean,
        dismissOnTouchOutside: Boolean,
        persistent: Boolean,
        title: String?,
        message: String?,
        clickableLinks: Boolean,
        buttons: List<DialogButton>,
        options: List<WmcDialogOption>,
        data: DialogBundle,
        extraData: DialogBundle,
        header: DialogContent?,
        content: DialogContent?,
    ) : DialogConfig(
        id, cancelable, dismissOnTouchOutside, persistent, title, message, clickableLinks, buttons, options,
        data, extraData, header, content,
    )

    companion object {
        /** The request code of the revoke info screen. */
        const val REQUEST_REVOKE_INFO = 77

        /** The kinds of entries (1 messages, 2 files) the revoke info sends again as SMS at once. */
        const val EXTRA_REVOKE_VIA_SMS = "com.ixvano.android.msg.intent.extra.EXTRA_REVOKE_VIA_SMS"

        @JvmStatic
        fun show(host: LifecycleOwner?, config: DialogConfig) = WmcDialogHelper.show(host, config)

        @JvmStatic
        fun showDialog(host: LifecycleOwner?, config: DialogConfig) = WmcDialogHelper.show(host, config)

        @JvmStatic
        fun dismiss(host: LifecycleOwner?, vararg dialogIds: String) = WmcDialogHelper.dismiss(host, *dialogIds)

        /** Whether [result] closed the dialog without a choice (CANCEL or DISMISS). */
        @JvmStatic
        fun isEmptyResult(result: String?): Boolean = WmcDialogHelper.isCancelAction(result)

        /** Same as [isEmptyResult]. */
        @JvmStatic
        fun isDismissed(result: String?): Boolean = WmcDialogHelper.isCancelAction(result)

        /** Same as [isEmptyResult]. */
        @JvmStatic
        fun isDismissAction(result: String?): Boolean = WmcDialogHelper.isCancelAction(result)

        /** Same as [isEmptyResult]. */
        @JvmStatic
        fun isCancelAction(result: String?): Boolean = WmcDialogHelper.isCancelAction(result)

        /** Adds the button built from [builder] to [buttons] and returns a builder for [nextId]. */
        @JvmStatic
        fun addButtonAndCreate(
            builder: DialogButtonBuilder?,
            name: String,
            buttons: MutableList<DialogButton>,
            nextId: String,
        ): DialogButtonBuilder = DialogButtonHelper.addButton(builder, name, buttons, nextId)

        /** Adds [button] to [dialog] and returns a builder for [nextId]. */
        @JvmStatic
        fun appendButton(dialog: DialogBuilder, button: DialogButtonBuilder, nextId: String): DialogButtonBuilder =
            DialogButtonHelper.addButtonAndCreate(dialog, button, nextId)
    }
}
