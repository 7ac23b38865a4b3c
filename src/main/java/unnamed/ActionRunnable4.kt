/*
 * Runs one of seven actions, or a keyboard fallback, on a single target object chosen by the
 * integer type, so several small UI tasks can share one Runnable class. Type 0 shows the mandatory
 * app upgrade dialog, built from stored upgrade info. Types 1 to 6 load chat history, refresh a
 * content screen or a swipe-refresh fragment, open the camera, redraw a group chat icon, or
 * register settings listeners and rebuild settings. Any other type hides the keyboard for a view.
 */
package unnamed

import android.view.View
import com.ixvano.android.msg.BaseActivity
import com.ixvano.android.msg.R
import com.ixvano.android.msg.chats.history.HistoryManager
import com.ixvano.android.msg.control.ControlManager
import com.ixvano.android.msg.notifications.NotificationHelper
import com.dortatra.wcl.sdk.platform.PlatformService
import android.os.Bundle
import java.io.Serializable

/**
 * The target is cast to the class that its type expects only inside run, so a type paired with a
 * target of another class throws ClassCastException when the runnable executes, not when it is
 * built.
 */
class ActionRunnable4(target: Any, type: Int) : Runnable {
    val target: Any
    val type: Int

    init {
        this.target = target
        this.type = type
    }

    override fun run() {
        // Types 0 to 6 each have their own branch. Any other value treats the target as a View,
        // which may be null, and hides the keyboard.
        when (type) {
            0 -> {
                val baseActivity = target as BaseActivity
                // The dialog id is the lookup key, so running this branch again while the dialog
                // is up only logs and shows nothing new.
                if (WmcDialogHelper.isDialogShown(baseActivity, "com.ixvano.android.msg.APP_UPGRADE_MANDATORY")) {
                    AppLog.debug("AppUpgradeManager", "showMandatoryAppUpgradeDialog", "Dialog already visible!")
                } else {
                    // With no stored upgrade info, the branch returns before any notification is
                    // dismissed or any dialog is built.
                    val builder = ProvisioningUserInput.upgradeInfo ?: return
                    NotificationHelper.getInstance().dismissNotification(0, -861673302)
                    val title = builder.title
                    val message = builder.message
                    val information = builder.information
                    AppLog.debug("AppUpgradeManager", "showMandatoryAppUpgradeDialog", "title=$title; message=$message; information=$information")
                    // The dialog body combines the message with the what's-new text followed by
                    // two newlines. When that text is null or empty, an empty string is used
                    // instead.
                    val concat = BackupCallback.concat(message, if (isNotNullOrEmpty(information.getValue("/application/serviceproviderext/appupgrade/whatsnew") as CharSequence?)) StringBuilderUtils.concat(information.getValue("/application/serviceproviderext/appupgrade/whatsnew"), "\n\n") else "")
                    val dialogBundle = DialogBundle(Bundle())
                    // The upgrade URL travels in the positive button's extras, so the code that
                    // handles that button can read it from there.
                    dialogBundle.put("com.ixvano.android.msg.APP_UPGRADE_URL", information.getValue("/application/serviceproviderext/appupgrade/upgradeurl") as Serializable?)
                    val dialogBundle2 = DialogBundle(Bundle())
                    val dialogBundle3 = DialogBundle(Bundle())
                    val arrayList = ArrayList<DialogButton>()
                    val arrayList2 = ArrayList<DialogItem>()
                    val dialogButtonBuilder = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE")
                    dialogButtonBuilder.text = R.string.app_upgrade_upgrade.toString()
                    dialogButtonBuilder.extras = dialogBundle
                    // addAndCreate receives the positive builder, the button list and the negative
                    // id, and returns the builder for the negative button. That button is then
                    // labelled and appended to the same list.
                    val negativeButton = DialogButtonFactory.addAndCreate(dialogButtonBuilder, "value", arrayList, "com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE")
                    negativeButton.text = R.string.app_upgrade_skip.toString()
                    arrayList.add(negativeButton.build())
                    // The id given here is the same one checked above, which is what lets a later
                    // run detect that this dialog is already showing.
                    WmcDialogHelper.showDialog(baseActivity, DialogConfig("com.ixvano.android.msg.APP_UPGRADE_MANDATORY", true, false, true, title, concat, false, arrayList, arrayList2, dialogBundle2, dialogBundle3, null, null))
                }
            }
            1 -> {
                val controller = target as ChatHistoryController
                // The listener wraps the controller, so history loaded for the controller's
                // conversation is delivered back to it.
                val historyFilter = controller.createHistoryFilter(0, 1, false)
                (HistoryManager.getInstance() as HistoryManagerImpl).loadHistory(ToolbarScrollListener(controller), controller.conversationUri, historyFilter, false)
            }
            2 -> (target as ContentScreen).refreshContent()
            3 -> {
                val callback = target as SwipeRefreshFragment.RefreshCallback
                val location = callback.fragment
                location.reloadData()
                // The refresh indicator is switched off as soon as reloadData returns.
                location.swipeRefreshLayout.setRefreshing(false)
            }
            4 -> {
                val fragment = target as CameraEntryFragment?
                val entryPoint = CallsFactory.getIntentCreator()
                val activity = fragment!!.getActivity()
                val intent = IntentCreator.createCameraIntent(activity, 0)
                intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_CAMERA_PHOTO_EDIT", false)
                // The FAB icon and background are resolved from the current theme's attributes and
                // handed to the camera screen as resource ids.
                intent.putExtra("com.ixvano.android.msg.intent.extra.FAB_RESOURCE", ThemeResolver.getResourceId(R.attr.fabSelectIcon))
                intent.putExtra("com.ixvano.android.msg.intent.extra.FAB_BACKGROUND", ThemeResolver.getResourceId(R.attr.fabSelectBackgroundColor))
                // REQUEST_CAMERA identifies this camera result in the fragment's result handling.
                fragment!!.startActivityForResult(intent, CameraEntryFragment.REQUEST_CAMERA)
            }
            5 -> {
                val groupChatFragment = target as GroupChatFragment
                groupChatFragment.iconView.setDrawable(groupChatFragment.getIconDrawable(), true)
            }
            6 -> {
                val appSettings = target as AppSettings
                (ControlManager.getInstance() as ControlManagerImpl).registerListener(appSettings)
                // The flag stops the SIM slot listener from being added a second time when this
                // branch runs again for the same settings object.
                if (!appSettings.simListenerRegistered) {
                    appSettings.simListenerRegistered = true

                    PlatformService.getInstance().deviceController().getTelephonyManager().addSIMSlotChangedListener(appSettings)
                }
                // The handler is created only once and then kept across later runs.
                if (appSettings.simChangeHandler == null) {
                    appSettings.simChangeHandler = SimChangeHandler(appSettings)
                }
                // The settings depend on the engine's state (its registration): they are worked out again.
                appSettings.rebuildAppSettings()
            }
            else -> KeyboardUtils.hideKeyboard(target as View?)
        }
    }
}
