/*
 * Runs one deferred action on a target cast to the type that action needs, choosing the action by
 * kind. Most kinds refresh a fragment, toolbar or layout, and a few call into backup, chatbot or
 * configuration code. The fallback for any kind above 9 checks Wi-Fi reachability for a
 * WifiConnectivityManager. It reports 0 when Wi-Fi is down and 1 when the session is registered.
 * Otherwise it starts at most one background URL check at a time, guarded by the manager's
 * isChecking flag.
 */
package unnamed

import com.ixvano.android.msg.R
import com.ixvano.android.msg.backup.BackupManager
import com.ixvano.android.msg.chatbots.ChatbotsManager
import com.ixvano.android.msg.components.toolbar.CustomToolbar
import com.ixvano.android.msg.media.camera.CameraPreviewContainer
import com.ixvano.android.msg.utils.ConfigUtils
import com.dortatra.wcl.ChatbotMessage
import com.dortatra.wcl.Configuration
import com.dortatra.wcl.Session
import com.dortatra.wcl.api.backup.BackupConfig
import java.util.Collections

/**
 * Runnable that performs one of several actions on the target object, selected by [kind].
 */
class DeferredAction5
/**
 * Constructor
 *
 * @param target The object the action is performed on
 * @param kind   Which action to perform
 */ (
    @JvmField val target: Any?, @JvmField val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            // Starts a backup dry run with the given config; its outcome goes to a new
            // BackupDryRunCallback.
            0 -> {BackupManager.getBackupApi().backupDryRun(BackupDryRunCallback(), target as BackupConfig)}

            1 -> with(target as BaseChatFragment) {refreshToolbar()
            }

            2 -> with(target as ChatTechSelector) {AppLog.debug(getLogTag(), "calculateTechAsync.runnable", "Triggering calculateTech()")
                calculateTech()}

            3 -> with(target as CameraPreviewContainer) {requestLayout()
            }

            4 -> (target as ConversationListFragment).findToolbar()?.setMenuItemVisibility(R.id.action_open_hidden_messages, false)

            5 -> with(target as InterruptHandler) {presentInterrupt()
            }

            6 -> ChatbotsManager.sendChatbotMessage(null, target as ChatbotMessage, false)

            // Removes the toolbar's custom view and clears the reference; nothing happens when
            // there is none.
            7 -> with(target as CustomToolbar) {customView?.run {removeView(customView)
                customView = null}}

            8 -> with(target as GroupChatDetailsFragment) {updateEditMenuItem()
                updateAvatar()
                updateTitle()
                updateHeaderState(false)}

            9-> with(target as ConfigSyncTask) {
                val configManager = ConfigManager.instance
                // Turns off both the shared sketch and the shared map authorisation settings.
                configManager.setBoolean("/application/services/sharedsketchauth", false)
                configManager.setBoolean("/application/services/sharedmapauth", false)
            }

                else -> with(target as WifiConnectivityManager) {
                    val isWifiMobileConnectivityAvailable = ConfigUtils.isWifiConnected()
                    LogHelper.debugValue("Is connected to wifi=", "WifiConnectivityManager", "checkWifiConnectivity.runnable", isWifiMobileConnectivityAvailable)

                    // The order of checks matters: missing Wi-Fi is tested first, so a registered
                    // session without Wi-Fi still reports 0.
                    if (!isWifiMobileConnectivityAvailable) {
                        notifyConnectivity(0)
                    } else if (registrationState == Session.SessionState.REG_STATE_REGISTERED) {
                        notifyConnectivity(1)
                    } else {
                        // isChecking is set before the task starts, so a second run while it is
                        // still true only logs and starts nothing.
                        if (isChecking) {
                            AppLog.debug("WifiConnectivityManager", "checkWifiConnectivity.runnable", "Is checkConnectivity already running")
                        } else {
                            isChecking = true

                            val configManager = ConfigManager.instance
                            val state = intArrayOf(0)
                            val configuration = configManager.configuration
                            // A missing configuration and a missing URL list both give an empty
                            // list rather than an error.
                            val stringList: List<String> = if (configuration != null) {
                                try {
                                    configuration.getStringList("/application/serviceproviderext/captiveportal/urllist/url")
                                } catch (found: Configuration.ConfigNotFound) {
                                    ArrayList(0)
                                }
                            } else {
                                ArrayList(0)
                            }
                            var urls: List<String> = if (stringList.isEmpty()) {
                                Collections.emptyList()
                            } else {
                                // Every URL is resolved with the same one-element state array, so
                                // anything resolveUrl stores there carries over to the next URL.
                                stringList.map { ConfigManager.resolveUrl(it, state) }
                            }
                            // Fall back to a well-known URL when no captive portal URLs are configured
                            if (urls.isEmpty()) {
                                urls = Collections.singletonList("https://www.google.com/")
                            }
                            AppLog.debug("WifiConnectivityManager", "checkUrlConnectivity", "urls size=" + urls.size)

                            val listener = PlaceUpdateListener(this)

                            val task  = ConnectivityCheckTask()
                            task.listener = listener
                            task.urls = urls
                            // The listener and URLs are set on the task before execute, which is
                            // given an empty argument array.
                            task.execute(*arrayOfNulls<Void>(0))
                        }
                    }
                }
        }

    }




}
