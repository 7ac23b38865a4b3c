package unnamed

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.dortatra.wcl.URI

/**
 * The revoke options of a broadcast chat [uri] shown in [fragment]: what was chosen for its
 * undelivered messages ([messageRevokeType], also [type]) and files ([fileRevokeType], also
 * [fileType]); 0 until the user answered, read back from the saved state [bundle]
 * ("revoke.type.option", "revoke.file.type.option"). The companion holds the dialog functions of
 * [WmcDialogHelper] under the name some callers use.
 */
class DialogManager2(
    /** The broadcast chat the options are for. */
    @JvmField val uri: URI?,
    bundle: Bundle?,
    /** The screen showing the chat. */
    @JvmField val fragment: Fragment?,
) : RevokeController() {

    init {
        if (bundle != null) {
            revokeTypeOption = bundle.getInt("revoke.type.option", revokeTypeOption)
            fileRevokeTypeOption = bundle.getInt("revoke.file.type.option", fileRevokeTypeOption)
        }
    }

    /** What was chosen for the undelivered messages; same as [revokeTypeOption]. */
    var messageRevokeType: Int
        get() = revokeTypeOption
        set(value) {
            revokeTypeOption = value
        }

    /** What was chosen for the undelivered files; same as [fileRevokeTypeOption]. */
    var fileRevokeType: Int
        get() = fileRevokeTypeOption
        set(value) {
            fileRevokeTypeOption = value
        }

    /** Same as [messageRevokeType]. */
    var type: Int
        get() = revokeTypeOption
        set(value) {
            revokeTypeOption = value
        }

    /** Same as [fileRevokeType]. */
    var fileType: Int
        get() = fileRevokeTypeOption
        set(value) {
            fileRevokeTypeOption = value
        }

    companion object {
        @JvmStatic
        fun showDialog(host: LifecycleOwner?, config: DialogConfig) = WmcDialogHelper.show(host, config)

        @JvmStatic
        fun dismissDialog(host: LifecycleOwner?, vararg dialogIds: String) = WmcDialogHelper.dismiss(host, *dialogIds)
    }
}
