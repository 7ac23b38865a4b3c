/*
 * Runs one of two jobs, picked by taskType, on whatever thread executes it. Type 0 tags the first
 * account with the public user identity read from configuration. It skips this when the account
 * already has a tag or the identity is empty. Any other type subscribes JunkUriFilter to
 * hidden-history updates and registers RestoreStateReceiver for "action.load.chat". It then
 * rebuilds the cached set of hidden URIs from the peer API and marks the snapshot as loaded.
 */
package unnamed

import android.content.IntentFilter
import android.text.TextUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ixvano.android.msg.WmcApplication
import com.ixvano.android.msg.chats.hidden.RestoreStateReceiver
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.URI

class ControlTask(val taskType: Int) : Runnable {

    override fun run() {
        when (taskType) {
            0 -> {
                val accounts = COMLibApp.comLibCoreInstance().accountsList()
                if (ListUtils.isNullOrEmpty(accounts)) SmsConcatenationSetting.logException(
                    "Invalid accounts list!"
                ) else {
                    // Only the first account is tagged; any other accounts are left untouched.
                    val account = accounts[0]
                    if (!TextUtils.isEmpty(account.tag)) AppLog.debug(
                        "ControlManagerImpl",
                        "setAccountTAG.runnable",
                        "Account tag already defined! Account=" + IntentDescriber.describe(account)
                    ) else {
                        val msisdn = ConfigManager.INSTANCE.getString(
                            "/application/public_user_identity_list/public_user_identity", ""
                        )
                        // The configuration default is "", so a missing key also lands here and no
                        // tag update is sent.
                        if (msisdn.isEmpty()) AppLog.error(
                            "ControlManagerImpl",
                            "setAccountTAG.runnable",
                            "MSISDN not available!"
                        ) else {
                            AppLog.debug(
                                "ControlManagerImpl",
                                "setAccountTAG.runnable",
                                "Changing account tag! " +
                                        IntentDescriber.describe(account) + ", newTag=" + msisdn
                            )
                            COMLibApp.comLibCoreInstance().newCOMLibCore()
                                .accountUpdateTag(account.name, msisdn)
                        }
                    }
                }
            }
            else -> {
                val uriFilter = JunkUriFilter
                COMLibApp.comLibCoreInstance().apis().peer().subscribeHistoryHidden(uriFilter)
                val reloadReceiver = RestoreStateReceiver()
                val statusFilter = IntentFilter()
                statusFilter.addAction("action.load.chat")
                @Suppress("UNUSED_VARIABLE")
                val appReady: Boolean = WmcApplication.isReady
                LocalBroadcastManager.getInstance(COMLibApp.getContext()).registerReceiver(reloadReceiver, statusFilter)
                val cachedSnapshot: MutableSet<URI?> = JunkUriFilter.hiddenUris
                // The set is cleared and refilled rather than merged, so URIs no longer hidden
                // drop out of the snapshot.
                cachedSnapshot.clear()
                val snapshots = COMLibApp.comLibCoreInstance().apis().peer().historyGetAllHidden()
                // Stores the output of ChatUriUtils.normalizeUris, not the raw list returned by
                // historyGetAllHidden.
                cachedSnapshot.addAll(ChatUriUtils.normalizeUris(snapshots))
                // The flag is set only after the refill has finished.
                JunkUriFilter.snapshotLoaded = true
                AppLog.debug(
                    "HiddenConversationsManager",
                    "reloadCachedSnapshot",
                    "Snapshot = $cachedSnapshot"
                )
            }
        }
    }
}
