package unnamed

import android.os.Handler
import android.os.Looper
import com.ixvano.android.msg.contacts.ContactManager

/**
 * Run once the contacts source changed to the network address book: the contacts are loaded again
 * from it, and the settings screen that asked ([fragment], may be null) shows its list again.
 */
class NabContactsTask(private val fragment: SettingsListFragment?) : Runnable {

    override fun run() {
        val manager = ContactManager.getInstance()
        manager.useNabSource()
        manager.reload()
        val target = fragment ?: return
        Handler(Looper.getMainLooper()).post {
            if (ActivityStateChecker.isFragmentValid(target)) {
                target.refreshAdapterData()
            }
        }
    }
}
