/*
 * Presents one level of the settings tree as a recycler list, with the level picked from the
 * fragment's arguments, and reacts to what the rows start: confirmation dialogs, the default chat
 * background sheet, camera, gallery and ringtone pickers, and permission results.
 * onActivityCreated reads the parent id, builds the adapter from the manager's visible settings
 * and sets up the toolbar. onResume refreshes the list and subscribes to the settings manager, and
 * onPause unsubscribes again. Dialog and overlay results are routed by their string ids, and most
 * end by changing a setting through its behavior and refreshing the adapter. When the manager no
 * longer offers settings for this level, the screen closes itself.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Point
import android.media.RingtoneManager
import android.net.Uri
import android.os.BaseBundle
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.google.android.material.snackbar.Snackbar
import com.ixvano.android.msg.R
import com.ixvano.android.msg.WmcApplication
import com.ixvano.android.msg.analytics.AnalyticsManager
import com.ixvano.android.msg.backup.notifications.BackupService
import com.ixvano.android.msg.blacklist.BlackListManager
import com.ixvano.android.msg.components.toolbar.CustomToolbar
import com.ixvano.android.msg.contacts.ContactManager
import com.ixvano.android.msg.control.ControlManager
import com.ixvano.android.msg.control.migration.StorageMigrationService
import com.ixvano.android.msg.filetransfer.FileTransferManager
import com.ixvano.android.msg.notifications.NotificationScheduleService
import com.ixvano.android.msg.privacy.AppPrivacyManager
import com.ixvano.android.msg.reconfigure.ReconfigureUtils
import com.ixvano.android.msg.settings.SettingsManager
import com.ixvano.android.msg.settings.ui.SettingsListActivity
import com.ixvano.android.msg.settings.ui.SettingsListNavFragment
import com.ixvano.android.msg.utils.ConfigUtils
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.report.ReportGenericData
import com.witsoftware.libs.notifications.NotificationForegroundService
import com.witsoftware.wmc.uicomponents.recyclerview.ListRecyclerView

import java.io.File
import java.util.LinkedList

/**
 * The same instance receives results from the dialogs it shows, from PermissionHelper once
 * registered in onResume, and from the settings manager while it is subscribed between onResume
 * and onPause.
 */
class SettingsListFragment : BaseFragment(), DialogListener, PermissionHelper.PermissionCallback, SettingsUpdateListener {

    /**
     * Id of the settings group shown. It stays null until onActivityCreated fills it from the
     * arguments, and an empty string stands for the top level. Every lookup in the settings
     * manager passes this value.
     */
    @JvmField
    var parentId: String? = null

    /**
     * Set in onActivityCreated only when the view exists and the level has settings, otherwise
     * left null. That is why some paths use !! and others check for null.
     */
    @JvmField
    var adapter: SettingsAdapter? = null

    /** The adapter of the settings shown; set once the view is made. */
    val settingsAdapter: SettingsAdapter
        get() = adapter!!

    /** Reads the settings again from the manager (see [refreshAdapterData]). */
    fun reloadSettings() = refreshAdapterData()

    /**
     * Guarded by LOCK. onActivityResult sets it before handling a camera or gallery picture and
     * drops a second result while it is set, and handleSelectedImage clears it.
     */
    @JvmField
    var isBackgroundChoosing = false

    /**
     * A one-shot flag. onActivityCreated takes it from saved state or the arguments, and onResume
     * clears it once it opens the invite screen.
     */
    @JvmField
    var openInviteFriends = false

    /**
     * The last update id of the settings manager this screen has seen; refreshAdapterData compares
     * it with the manager's current id.
     */
    @JvmField
    var updateId = 0

    /**
     * True when the first item in the list has the custom layout type; onResume works it out again
     * each time.
     */
    @JvmField
    var hasCustomLayout = false

    /**
     * Read from the theme. When false, collectVisibleSettings leaves header rows out and lists
     * only their children.
     */
    @JvmField
    var hasHeaderSettings = false

    /**
     * Every setting of this level as loaded in onActivityCreated, hidden ones included. The reset
     * dialog restores defaults over this list.
     */
    @JvmField
    var allSettings: ArrayList<BaseSetting>? = null

    @JvmField
    var needsUpdate: Boolean = false

    /**
     * Fixed tag passed to the logging calls of this class.
     */
    init {
        logTag = "SettingsListFragment"
    }

    /**
     * Permission results arrive as a map of permission to result. An empty map is dropped, and any
     * other map goes to PermissionHelper with this fragment as the callback.
     */
    override fun onMapResult(resultMap: HashMap<String, Int>) {
        if (resultMap.isEmpty()) {
            return
        }
        PermissionHelper.handleResults(resultMap, this)
    }

    /**
     * Claims only the background selection sheet, whose actions onOverlayResult handles.
     */
    override fun handlesOverlay(overlayId: String): Boolean =
        "com.ixvano.android.msg.OVERLAY_ID_SHEET_SELECT_BACKGROUND" == overlayId

    /**
     * Known dialog ids are matched first. A branch returns true when it consumed the button, and
     * any direction it does not handle falls through to the base class at the end. Ids that match
     * no case are looked up as setting ids, because list, time and number settings open dialogs
     * named after themselves.
     */
    @SuppressLint("SwitchIntDef")
    override fun onDialogResult(dialogId: String, direction: String, map: DialogBundle): Boolean {
        val none = DialogActionNone.INSTANCE
        when (dialogId) {
            "com.ixvano.android.msg.SETTINGS_NEW_SIM_CARD_INTRODUCED" -> {
                // Only the positive button reconfigures, using the SIM slot stored in the dialog's
                // data; other buttons go to the base class.
                if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == direction) {
                    val simSlotId = map.getValue("com.ixvano.android.msg.SIM_SLOT_ID") as Int
                    COMLibApp.comLibInstance().apis().simManager().reconfigure(1, simSlotId)
                    return true
                }
            }
            "com.ixvano.android.msg.SETTINGS_RESET" -> {
                if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == direction) {
                    // Defaults are restored over all settings of this level first. Foreground
                    // services are refreshed as well only when this is the notifications screen,
                    // and then the manager itself is reset.
                    refreshSettings(allSettings!!, getCurrentParentId() == "notifications_settings")
                    (SettingsManager.getInstance() as AppSettings).reset()
                    // The open screen shows the values restored
                    onSettingStateChanged()
                    return true
                }
            }
            "com.ixvano.android.msg.SETTINGS_DELETE_ACCOUNT_CONFIRMATION_GROUP_ADMIN" -> {
                if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == direction) {
                    AppBackupProvider.getIntentCreator()
                    val context = requireContext()
                    startActivity(IntentCreator.createRecentTabIntent(context))
                }
            }
            "com.ixvano.android.msg.SETTINGS_DELETE_ACCOUNT_CONFIRMATION" -> {
                // Only the destructive button resets: the checkbox value passes 30 when checked
                // and 6 otherwise to reset, after the pending action is stopped. The negative
                // button is consumed with nothing done.
                if ("com.witsoftware.wmc.dialogs.WMCDialog.DESTRUCTIVE" == direction) {
                    none.stop()
                    val onlyMe = map.getValue("com.witsoftware.wmc.dialogs.WMCDialog.BOTTOM_IS_CHECKED") as Boolean
                    val controlManager = ControlManager.getInstance()
                    val days = if (onlyMe) 30 else 6
                    (controlManager as ControlManagerImpl).reset(days)
                    return true
                }
                if ("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE" == direction) {
                    return true
                }
            }
            "com.ixvano.android.msg.SETTINGS_LOGOUT_CONFIRMATION" -> {
                // The pending action is stopped, then the manager is reset with a logout reason
                // built by ReconfigureUtils.
                if ("com.witsoftware.wmc.dialogs.WMCDialog.DESTRUCTIVE" == direction) {
                    none.stop()
                    val controlManager = ControlManager.getInstance()
                    val reason = ReconfigureUtils.getLogoutReason(true)
                    (controlManager as ControlManagerImpl).reset(reason)
                    return true
                }
            }
            "com.ixvano.android.msg.SETTINGS_USE_RCS_SERVICE_IN_ROAMING" -> {
                // Negative and cancel both switch roaming use off and positive switches it on. Any
                // other direction, such as neutral, is passed to the base class.
                if ("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE" != direction
                    && "com.witsoftware.wmc.dialogs.WMCDialog.CANCEL" != direction) {
                    if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == direction) {
                        applyToggleState(adapter!!, "setting_rcse_service_while_roaming", true)
                        return true
                    }
                } else {
                    applyToggleState(adapter!!, "setting_rcse_service_while_roaming", false)
                    return true
                }
            }
            "com.ixvano.android.msg.CALLS_AIRPLANE_MODE" -> {
                // The airplane mode screen opens only on the positive button, but the call flow is
                // finished for every button, with handled telling it whether that screen was
                // requested. If no app can open it, a toast is shown and handled stays true.
                val handled = "com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == direction
                if (handled) {
                    AppBackupProvider.getIntentCreator()
                    val settingsIntent = IntentCreator.createAirplaneModeSettingsIntent()
                    if (!ActivityUtils.startActivitySafely(context, settingsIntent)) {
                        AppLog.info(
                            logTag,
                            "processOnDialogResult",
                            "No application to handle intent. $settingsIntent"
                        )
                        ToastUtils.show(R.string.action_cant_be_started)
                    }
                }
                val startCallResult = map.getValue("com.ixvano.android.msg.START_CALL_RESULT") as Int
                val startCallParams = map.getParcelable("com.ixvano.android.msg.START_CALL_PARAMS") as CallStartParams
                CallStartUiHelper.finishAirplaneModeFlow(this, startCallResult, handled, startCallParams)
                return true
            }
            "com.ixvano.android.msg.SETTINGS_SELECT_NAB_SOURCE" -> {
                // Both buttons rebuild the list from the manager; only positive switches the
                // contact manager to the NAB source.
                if ("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE" == direction) {
                    onSettingStateChanged()
                    return true
                }
                if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == direction) {
                    ContactManager.getInstance().useNabSource()
                    onSettingStateChanged()
                    return true
                }
            }
            "com.ixvano.android.msg.SETTINGS_RESTART_APP_GUIDE" -> {
                if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == direction) {
                    // Sets the preference of every NabSetting value to false, then consumes the
                    // answer.
                    val iterator = NabSetting.values().iterator()
                    while (iterator.hasNext()) {
                        val nab = iterator.next()
                        PreferenceStore.getInstance(true).putBoolean(nab.preferenceKey(), false)
                    }
                    return true
                }
            }
            "com.ixvano.android.msg.SETTINGS_ENABLE_NAB" -> {
                // Negative and cancel rebuild the list from the manager. Positive shows a progress
                // dialog and asks the NAB service to enable itself, and NabEnableCallback holds
                // this fragment for the answer.
                if ("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE" != direction
                    && "com.witsoftware.wmc.dialogs.WMCDialog.CANCEL" != direction) {
                    if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == direction) {
                        val data = DialogBundle(Bundle())
                        val extraData = DialogBundle(Bundle())
                        val buttons = ArrayList<DialogButton>()
                        val options = ArrayList<DialogOption>()
                        val progressBuilder = ProgressDialogBuilder()
                        progressBuilder.message = R.string.loading.toString()
                        val progress = progressBuilder.build()
                        DialogHelper.show(
                            this,
                            DialogParams(
                                "com.ixvano.android.msg.SETTINGS_ENABLE_NAB_SERVICE", true, false, false, "",
                                "", false, buttons, options, data, extraData, null, progress
                            )
                        )
                        COMLibApp.comLibInstance().apis().nab().enableService(NabEnableCallback(this))
                        return true
                    }
                } else {
                    onSettingStateChanged()
                    return true
                }
            }
            "com.ixvano.android.msg.SETTINGS_DISABLE_NAB" -> {
                // Mirrors the enable case, but calls disableService with NabDisableCallback.
                if ("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE" != direction
                    && "com.witsoftware.wmc.dialogs.WMCDialog.CANCEL" != direction) {
                    if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == direction) {
                        val data = DialogBundle(Bundle())
                        val extraData = DialogBundle(Bundle())
                        val buttons = ArrayList<DialogButton>()
                        val options = ArrayList<DialogOption>()
                        val progressBuilder = ProgressDialogBuilder()
                        progressBuilder.message = R.string.loading.toString()
                        val progress = progressBuilder.build()
                        DialogHelper.show(
                            this,
                            DialogParams(
                                "com.ixvano.android.msg.SETTINGS_ENABLE_NAB_SERVICE", true, false, false, "",
                                "", false, buttons, options, data, extraData, null, progress
                            )
                        )
                        COMLibApp.comLibInstance().apis().nab().disableService(NabDisableCallback(this))
                        return true
                    }
                } else {
                    onSettingStateChanged()
                    return true
                }
            }
            "com.ixvano.android.msg.CHAT_DOWNLOAD_FILE_CONFIRMATION" -> {
                // Returns true only if DownloadDialogHelper consumed the result; otherwise the
                // base class sees it.
                if (DownloadDialogHelper.handleDialogResult(dialogId, direction, map)) {
                    return true
                }
            }
            "com.ixvano.android.msg.CALLS_CAMERA_UNAVAILABLE_CALL",
            "com.ixvano.android.msg.CALLS_CHOOSE_A_PHONE_ACCOUNT",
            "com.ixvano.android.msg.CALLS_MAXIMUM_CALLS_REACHED",
            "com.ixvano.android.msg.CALLS_VOIP_UNAVAILABLE",
            "com.ixvano.android.msg.CALLS_WEAK_DATA_CONNECTION" -> {
                // The five call-start dialogs are passed to CallStartUiHelper and are always
                // consumed.
                CallStartUiHelper.handleDialogResult(this, dialogId, direction, map)
                return true
            }
            "com.ixvano.android.msg.CALLS_BLOCKED_PARTICIPANTS_WARNING" -> {
                // The call's start result and parameters travel in the dialog data, and only the
                // first participant is converted to a URI.
                val result = map.getValue("com.ixvano.android.msg.START_CALL_RESULT") as Int
                val params = map.getParcelable("com.ixvano.android.msg.START_CALL_PARAMS") as CallStartParams
                val uri: URI? = UriConverter.toUri(params.participants.iterator().next() as Participant, false)
                // When the user accepts and a URI exists, the participant is unblocked and
                // BlacklistCallback receives the result and parameters. Otherwise the call goes
                // ahead at once, with 1 passed to proceedWithCall.
                if (uri != null && "com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == direction) {
                    val blacklistMgr = BlackListManager.getInstance()
                    val callback = BlacklistCallback(this, result, params)
                    (blacklistMgr as BlackListManagerImpl).unblock(callback, uri)
                    return true
                }
                CallStartUiHelper.proceedWithCall(this, 1, params)
                return true
            }
            "com.ixvano.android.msg.NOTIFICATION_CHANNEL_VIBRATION_CHANGE_DIALOG" -> {
                // The notification channel dialogs share one pattern. The new value was stored in
                // the dialog data when it was shown, and the positive button applies it to the
                // matching toggle through applyToggleState, or to the ringtone.
                if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == direction) {
                    val shouldVibrate = map.getValue("com.ixvano.android.msg.NOTIFICATION_CHANNEL_SHOULD_VIBRATE") as Boolean
                    applyToggleState(adapter!!, "setting_notification_vibrate", shouldVibrate)
                    return true
                }
            }
            "com.ixvano.android.msg.NOTIFICATION_CHANNEL_PULSE_LIGHT_CHANGE_DIALOG" -> {
                if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == direction) {
                    val shouldPulse = map.getValue("com.ixvano.android.msg.NOTIFICATION_CHANNEL_SHOULD_SHOW_PULSE_LIGHT") as Boolean
                    applyToggleState(adapter!!, "setting_notification_pulse_light", shouldPulse)
                    return true
                }
            }
            "com.ixvano.android.msg.NOTIFICATION_CHANNEL_RINGTONE_CHANGE_DIALOG" -> {
                // The URI and type come from the positive button's data, set in
                // handleNotificationsRingtoneResult.
                if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == direction) {
                    val ringtoneType = map.getValue("com.ixvano.android.msg.NOTIFICATION_CHANNEL_RINGTONE_TYPE") as Int
                    val notificationUri = map.getParcelable("com.ixvano.android.msg.NOTIFICATION_CHANNEL_RINGTONE_URI") as Uri
                    applyRingtone(notificationUri, ringtoneType)
                    return true
                }
            }
            "com.ixvano.android.msg.NOTIFICATION_CHANNEL_HAS_NOTIFICATIONS_CHANGE_DIALOG" -> {
                if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == direction) {
                    val hasNotifications = map.getValue("com.ixvano.android.msg.NOTIFICATION_CHANNEL_HAS_NOTIFICATIONS") as Boolean
                    applyToggleState(adapter!!, "setting_notification_general", hasNotifications)
                    return true
                }
            }
            "com.ixvano.android.msg.NOTIFICATION_CHANNEL_SHOULD_MAKE_SOUND_CHANGE_DIALOG" -> {
                if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == direction) {
                    val shouldPlaySound = map.getValue("com.ixvano.android.msg.NOTIFICATION_CHANNEL_SHOULD_MAKE_SOUND") as Boolean
                    applyToggleState(adapter!!, "setting_notification_play_sound", shouldPlaySound)
                    return true
                }
            }
            "com.ixvano.android.msg.CALLS_SUPPLEMENTARY_SERVICES" -> {
                // On the neutral button, if the dialog asked to go up on error and the activity is
                // alive, the back stack is popped to the entry named joyn_settings. That entry
                // stays, because the flags are 0, and executePendingTransactions makes the pop
                // happen before the method returns.
                if ("com.witsoftware.wmc.dialogs.WMCDialog.NEUTRAL" == direction) {
                    val goUp = map.getValue("com.ixvano.android.msg.GO_UP_ON_ERROR") as Boolean
                    if (goUp && ActivityStateChecker.isAlive(activity)) {
                        val fm = fragmentManager!!
                        fm.popBackStack("joyn_settings", 0)
                        fm.executePendingTransactions()
                    }
                    return true
                }
            }
            else -> {
                // Settings opened their own dialogs: dispatch by the setting's type; other
                // results (the background sheet's) go on to the base
                val item = adapter!!.findSetting(dialogId) ?: return super.onDialogResult(dialogId, direction, map)
                // Dispatches by the ordinal of the setting's type: 3 is handled as a ListSetting,
                // 4 as a TimePickerSetting and 5 as a NumberInputSetting. Other types reach the
                // base class call at the end.
                val ordinal = item.type.ordinal
                if (ordinal == 3) {
                    // A dismissed dialog returns false without anything being chosen.
                    if (DialogHelper.isDismissAction(direction)) {
                        return false
                    }
                    // The index of the chosen row comes from the dialog data and goes to the
                    // setting's DataSource.
                    val index = map.getValue("com.ixvano.android.msg.INDEX") as Int
                    val listSetting = item as ListSetting<*>
                    (listSetting.behavior as ListSetting.DataSource<*>).onItemSelected(this, adapter, listSetting, index)
                    return true
                }
                if (ordinal == 4) {
                    if (DialogHelper.isDismissAction(direction)) {
                        return false
                    }
                    // The picked time may be null and is passed on as it is.
                    val selectedTime = map.getValue("com.witsoftware.wmc.dialogs.WMCDialog.BOTTOM_SELECTED_TIME") as String?
                    val timeSetting = item as TimePickerSetting
                    (timeSetting.behavior as TimePickerSetting.Behavior).onTimeSelected(this, adapter, timeSetting, selectedTime)
                    return true
                }
                if (ordinal == 5) {
                    val numberSetting = item as NumberInputSetting
                    // Neutral is consumed with nothing done, positive validates the input, and any
                    // other direction returns false.
                    if (direction != "com.witsoftware.wmc.dialogs.WMCDialog.NEUTRAL") {
                        if (direction != "com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE") {
                            return false
                        }
                        val inputText = map.getValue("com.witsoftware.wmc.dialogs.WMCDialog.BOTTOM_TYPED_TEXT") as String
                        // The typed text replaces the marker in numberFormat as plain text, not as
                        // a regular expression.
                        val formattedNumber = numberSetting.numberFormat.replace("\\\\1", inputText)
                        AppLog.debug(
                            "BaseSetting", "handleDialogResult",
                            "number=${numberSetting.numberFormat}, inputText=$inputText, formattedNumber=$formattedNumber"
                        )
                        // An invalid number shows a toast and reopens the input dialog with what
                        // was typed, so the user can correct it. A valid number is applied.
                        if (!NumberUtils.isValid(formattedNumber)) {
                            AppLog.debug("BaseSetting", "handleDialogResult", "Invalid number inserted")
                            Toast.makeText(context, R.string.call_number_not_valid, Toast.LENGTH_SHORT).show()
                            numberSetting.showInputDialog(this, inputText)
                        } else {
                            NumberInputSetting.applyNumber(this, formattedNumber)
                        }
                    }
                    return true
                }
            }
        }
        return super.onDialogResult(dialogId, direction, map)
    }

    /**
     * Each action of the background sheet is reported with trackDefaultBackgroundSource and
     * consumed; other overlays go to the base class.
     */
    override fun onOverlayResult(overlayId: String, actionId: String, data: DialogBundle): Boolean {
        if (overlayId == "com.ixvano.android.msg.OVERLAY_ID_SHEET_SELECT_BACKGROUND") {
            val isCamera = "com.ixvano.android.msg.CAMERA" == actionId
            var assetPath = ""
            if (isCamera) {
                // Without camera permission, the permission is requested with request code 58 and
                // the camera is not opened in this call. The action is still reported.
                if (!PermissionHelper.isGranted("android.permission.CAMERA")) {
                    PermissionHelper.request(58, activity, PermissionResultAction(this, 5), "android.permission.CAMERA")
                    trackDefaultBackgroundSource(actionId, "")
                    return true
                }
                AppBackupProvider.getIntentCreator()
                val activity = activity
                // The picture comes back in onActivityResult under request code 38.
                startActivityForResult(IntentCreator.createCameraIntent(activity), 38)
                trackDefaultBackgroundSource(actionId, "")
                return true
            }
            if ("com.ixvano.android.msg.GALLERY" == actionId) {
                AppBackupProvider.getIntentCreator()
                val title = getString(R.string.chat_more_option_change_background)
                val intent = IntentCreator.createGalleryIntent(title)
                // The result comes back under request code 39. If no app handles the gallery
                // intent, a snackbar says so.
                if (!ActivityUtils.startActivityForResultSafely(this, intent, 39)) {
                    AppLog.info(logTag, "processOnOverlayResult", "No application to handle intent. $intent")
                    Snackbar.make(
                        activity!!.findViewById(android.R.id.content),
                        R.string.action_cant_be_started,
                        Snackbar.LENGTH_SHORT
                    ).show()
                }
                trackDefaultBackgroundSource(actionId, "")
                return true
            }
            if ("com.ixvano.android.msg.ASSET" == actionId) {
                // A preloaded asset is decoded with a sample size for the chat background size and
                // saved as default_background. If either side of that size is not positive,
                // nothing is saved and an empty path is reported.
                val point: Point = BackgroundUtils.getBackgroundSize(activity)
                val tag = logTag
                LogFormat.logBuilder(
                    StringBuilder("requested chat background width: ").append(point.x).append(" height: "),
                    point.y, tag, "processOnOverlayResult"
                )
                if (point.x > 0 && point.y > 0) {
                    assetPath = data.getValue("com.ixvano.android.msg.ASSET_PATH") as String
                    val bitmap: Bitmap? = BitmapUtils.decode(
                        -1,
                        BitmapUtils.calculateSampleSize(point.x, point.y, assetPath),
                        assetPath
                    )
                    // decode may return null, and then nothing is saved.
                    if (bitmap != null) {
                        BackgroundUtils.save(bitmap, "default_background")
                    }
                }
                trackDefaultBackgroundSource(actionId, assetPath)
                return true
            }
            if ("com.ixvano.android.msg.NONE" == actionId) {
                // Deleting the saved default_background file is how the none choice takes effect.
                val file: File = BackgroundUtils.getFile("default_background")
                if (file.exists()) {
                    file.delete()
                }
                trackDefaultBackgroundSource(actionId, "")
                return true
            }
        }
        return super.onOverlayResult(overlayId, actionId, data)
    }

    /**
     * Inside the navigation parent, the parent is told that settings are unavailable instead of
     * this fragment closing. Otherwise closeFragment gets true as its first argument only when no
     * parent id is set.
     */
    fun closeSettings() {
        val parentFragment: Fragment? = parentFragment
        if (parentFragment is SettingsListNavFragment) {
            parentFragment.onSettingsUnavailable()
            return
        }
        val currentParentId = this.parentId
        closeFragment(!(currentParentId != null && !currentParentId.isEmpty()), true)
    }

    /**
     * Resolves the picked URIs to files and passes them to FileTransferManager as a FileRequest in
     * mode 2. BackgroundFileCallback receives the prepared files.
     */
    fun processSelectedImages(uris: ArrayList<*>) {
        val files = MediaUtils.resolveFiles(uris)
        val callback = BackgroundFileCallback(this)
        ArrayList<Any>()
        val items = FileInfoUtils.toTransferItems(files)
        val request = FileRequest(1, "", "")
        request.files = items
        request.mode = 2
        FileTransferManager.getInstance().prepareFiles(request, callback)
    }

    /**
     * Once the view exists, the field set in onActivityCreated is used; before that, the arguments
     * are read directly.
     */
    fun getCurrentParentId(): String? {
        return if (view != null) parentId else readParentId()
    }

    /**
     * The parent id extra wins over the group extra. With neither extra, or no arguments, the
     * result is the empty string used for the top level.
     */
    fun readParentId(): String {
        val arguments: BaseBundle? = arguments
        if (arguments != null) {
            if (arguments.containsKey("com.ixvano.android.msg.intent.extra.EXTRA_SETTINGS_PARENT_ID")) {
                return arguments.getString("com.ixvano.android.msg.intent.extra.EXTRA_SETTINGS_PARENT_ID", "")
            }
            if (arguments.containsKey("com.ixvano.android.msg.EXTRA_SETTING_GROUP")) {
                return arguments.getString("com.ixvano.android.msg.EXTRA_SETTING_GROUP", "")
            }
        }
        return ""
    }

    /**
     * Flattens the tree depth first into result. Plain settings are kept in order, a header row is
     * kept only under the rule below, and a header's children are always added after it. For
     * example, [A, H(titled, [B, C])] gives A, H, B, C with headers on, and A, B, C with headers
     * off.
     */
    fun collectVisibleSettings(list: List<BaseSetting>, result: LinkedList<BaseSetting>) {
        for (setting in list) {
            if (setting.type != SettingType.HEADER) {
                result.add(setting)
                continue
            }
            // A header is only shown when it follows other settings or has a title of its own
            if (hasHeaderSettings && (!result.isEmpty() || !TextUtils.isEmpty(setting.presenter.getTitle(this, setting)))) {
                result.add(setting)
            }
            collectVisibleSettings((setting as HeaderSetting).children, result)
        }
    }

    /**
     * Handles ringtone picker results. Type is 0 for messages, 1 for calls and 2 for chatbots, as
     * applyRingtone shows, and a missing picked URI is logged and ignored.
     */
    fun handleNotificationsRingtoneResult(context: Context, intent: Intent, type: Int) {
        val pickedUri = intent.getParcelableExtra<Uri>("android.intent.extra.ringtone.PICKED_URI")
        if (pickedUri == null) {
            LogNumber.logInt(type, "Invalid new ringtone! Type=", logTag, "handleNotificationsRingtoneResult")
            return
        }
        // Types 0 and 2 update notification channels in applyRingtone, and channels exist from API
        // 26. So only those types on those systems are checked before applying, and everything
        // else applies at once.
        if ((type == 0 || type == 2) && ActivityStateChecker.isApiAtLeast(26)) {
            val manager: NotificationManager? = NotificationScheduleService.getNotificationManager(context)
            // Without a notification manager, the check is skipped and the ringtone is applied
            // directly at the end.
            if (manager == null) {
                AppLog.error(
                    "NotificationChannelUtils", "willRingtoneChangeDismissNotifications",
                    "Invalid notification manager!"
                )
            } else {
                val activeChannelIds = NotificationScheduleService.getActiveChannelIds(manager)
                if (!activeChannelIds.isEmpty()) {
                    for (channel in NotificationScheduleService.getChannels(manager)) {
                        // Changing the sound of a channel with shown notifications dismisses them, so ask first
                        if (activeChannelIds.contains(channel.id) && pickedUri != channel.sound) {
                            AppLog.debug(
                                "NotificationChannelUtils", "willRingtoneChangeDismissNotifications",
                                "Notification will be dismissed! First found channel=" + channel.id
                            )
                            // The URI and type ride in the positive button's data, so the dialog
                            // result branch can call applyRingtone with them.
                            val buttonData = DialogBundle(Bundle())
                            buttonData.putParcelable("com.ixvano.android.msg.NOTIFICATION_CHANNEL_RINGTONE_URI", pickedUri)
                            buttonData.putInt("com.ixvano.android.msg.NOTIFICATION_CHANNEL_RINGTONE_TYPE", type)
                            val data = DialogBundle(Bundle())
                            val extraData = DialogBundle(Bundle())
                            val buttons = ArrayList<DialogButton>()
                            val options = ArrayList<DialogOption>()
                            val title = R.string.notification_channel_info_change_confirmation_dialog_title.toString()
                            val message = R.string.notification_channel_info_change_confirmation_dialog_message.toString()
                            val negativeButton = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE")
                            negativeButton.text =
                                R.string.notification_channel_info_change_confirmation_dialog_cancel_button.toString()
                            val positiveButton = DialogButtonUtils.addAndCreateNext(
                                negativeButton, "value", buttons,
                                "com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE"
                            )
                            positiveButton.text =
                                R.string.notification_channel_info_change_confirmation_dialog_continue_button.toString()
                            positiveButton.data = buttonData
                            buttons.add(positiveButton.build())
                            DialogHelper.show(
                                this,
                                DialogParams(
                                    "com.ixvano.android.msg.NOTIFICATION_CHANNEL_RINGTONE_CHANGE_DIALOG",
                                    true, false, false, title, message, false, buttons, options, data, extraData,
                                    null, null
                                )
                            )
                            // Stops at the first channel that is both active and differs in sound.
                            // In that case the ringtone is applied only if the user confirms.
                            return
                        }
                    }
                }
            }
        }
        applyRingtone(pickedUri, type)
    }

    /**
     * Looks the toggle up in the adapter by id, lets its behavior apply the new state, then
     * redraws. A missing toggle or behavior is logged and nothing changes.
     */
    fun applyToggleState(settingsAdapter: SettingsAdapter, settingId: String, enabled: Boolean) {
        val toggle = settingsAdapter.findSetting(settingId) as ToggleSetting?
        if (toggle == null) {
            AppLog.warn(logTag, "handleOnToggleStateChanged", "Setting not available. settingId=$settingId")
            return
        }
        val behavior = toggle.behavior as ToggleSetting.Behavior?
        if (behavior == null) {
            AppLog.warn(logTag, "handleOnToggleStateChanged", "Action not available. setting=$toggle")
            return
        }
        behavior.onToggleChanged(this, settingsAdapter, toggle, enabled)
        settingsAdapter.refresh()
    }

    /**
     * Clears the busy flag first, even when it fails, so a later pick is accepted. The target size
     * is the screen size, scaled so neither side exceeds 840 while keeping the aspect ratio: a
     * 1080 x 1920 screen gives min(0.778, 0.4375) = 0.4375, so 472 x 840. A null or empty path, or
     * a size that is not positive, gives null.
     */
    fun handleSelectedImage(filePath: String?): Bitmap? {
        LogConcat.logPair("file path: ", filePath, logTag, "handleSelectedImage")
        synchronized(LOCK) {
            isBackgroundChoosing = false
        }
        if (TextUtils.isEmpty(filePath)) {
            AppLog.info(logTag, "handleSelectedImage", "filePath null or empty")
            return null
        }
        val point: Point = DisplayUtils.getScreenSize(activity)
        var width = point.x.toFloat()
        var height = point.y.toFloat()
        AppLog.debug(logTag, "handleSelectedImage", "screen width: $width screen height: $height")
        if (point.x > 840 || point.y > 840) {
            AppLog.info(logTag, "handleSelectedImage", "size is too big, calculate new background chat size")
            val min = Math.min(840.0f / width, 840.0f / height)
            width *= min
            height *= min
        }
        val tag = logTag
        val builder = StringBuilder("requested chat background width: ")
        val targetWidth = width.toInt()
        val widthBuilder = builder.append(targetWidth).append(" height: ")
        val targetHeight = height.toInt()
        LogFormat.logBuilder(widthBuilder, targetHeight, tag, "handleSelectedImage")
        if (targetWidth > 0 && targetHeight > 0) {
            return BitmapUtils.decode(-1, BitmapUtils.calculateSampleSize(targetWidth, targetHeight, filePath), filePath)
        }
        AppLog.info(logTag, "handleSelectedImage", "invalid file size")
        return null
    }

    /**
     * Rebuilds the list from the manager and closes the screen when nothing is left. setItems is
     * called only when the new visible list differs from the adapter's items, so an unchanged list
     * causes no redraw.
     */
    fun refreshAdapterData() {
        val settingsManager = SettingsManager.getInstance()
        val currentParentId = this.parentId
        val list: List<BaseSetting> = (settingsManager as AppSettings).getVisibleSettings(currentParentId)
        if (list.isEmpty()) {
            AppLog.debug(logTag, "refreshAdapterData", "Settings are no longer available! mParentSettingId= " + this.parentId)
            closeSettings()
            return
        }
        val visibleSettings = LinkedList<BaseSetting>()
        collectVisibleSettings(list, visibleSettings)
        if (visibleSettings.isEmpty()) {
            AppLog.debug(logTag, "refreshAdapterData", "UI Settings are no longer available! mParentSettingId= " + this.parentId)
            closeSettings()
            return
        }
        // The stored update id moves to the manager's current id whenever they differ, and the
        // lists are still compared afterwards.
        val currentUpdateId = (SettingsManager.getInstance() as AppSettings).updateId
        if (updateId == currentUpdateId) {
            if (adapter!!.items == visibleSettings) {
                AppLog.debug(logTag, "refreshAdapterData", "UpdateId didn't change, discarding update!")
                return
            }
        } else {
            updateId = currentUpdateId
        }
        if (adapter!!.items == visibleSettings) {
            AppLog.debug(logTag, "refreshAdapterData", "Current settings didn't change, discarding update!")
            return
        }
        // If the roaming setting was shown and is missing from the new list, its pending
        // confirmation dialog is dismissed, since applyToggleState would find no row to change.
        if (adapter!!.findSetting("setting_rcse_service_while_roaming") != null) {
            val iterator = visibleSettings.iterator()
            do {
                if (!iterator.hasNext()) {
                    AppLog.debug(logTag, "removePendingDialogs", "Roaming setting dropped: dismissing dialog")
                    DialogHelper.dismiss(this, "com.ixvano.android.msg.SETTINGS_USE_RCS_SERVICE_IN_ROAMING")
                    break
                }
            } while ("setting_rcse_service_while_roaming" != iterator.next().id)
        }
        adapter!!.setItems(visibleSettings)
    }

    /** Rebuilds the list of settings shown, so each is offered again or not. */
    fun refreshSettings() = onSettingStateChanged()

    /**
     * The update is not handled on the calling thread; a FragmentRunnable is posted to the UI
     * thread instead.
     */
    override fun onSettingsUpdated() {
        postOnUiThread(FragmentRunnable(this, 7))
    }

    /**
     * Each type reports the chosen sound's title to analytics and stores the URI. Type 0 becomes
     * the message sound and is also set on the messages channel, 1 is kept as the call ringtone
     * string in preferences, and 2 becomes the chatbot sound and its channel. An unknown type
     * reports an exception, and the adapter is refreshed in every case.
     */
    fun applyRingtone(uri: Uri, type: Int) {
        when (type) {
            0 -> {
                val title = RingtoneManager.getRingtone(activity, uri).getTitle(activity)
                val data: ReportGenericData = ReportBuilder.create("ux-setting-message-sound")
                data.addPayload("sound", title)
                AnalyticsManager.getInstance().report(data)
                RingtoneStore.setMessageSound(uri)
                val initialized = WmcApplication.initialized
                NotificationScheduleService.updateChannelSound(
                    COMLibApp.getContext(), "MESSAGES_NOTIFICATION_CHANNEL",
                    NotificationChannelConfig.getDefault(), uri
                )
            }
            1 -> {
                val title = RingtoneManager.getRingtone(activity, uri).getTitle(activity)
                val data: ReportGenericData = ReportBuilder.create("ux-setting-call-ringtone")
                data.addPayload("ringtone", title)
                AnalyticsManager.getInstance().report(data)
                val fileUri = uri.toString()
                AppLog.debug("RingtonesUtils", "setGeneralCallsRingtone", "fileUri = $fileUri")
                PreferenceStore.getInstance(true).putString("call_ringtone", fileUri)
            }
            2 -> {
                val title = RingtoneManager.getRingtone(activity, uri).getTitle(activity)
                val data: ReportGenericData = ReportBuilder.create("ux-setting-chatbot-message-sound")
                data.addPayload("sound", title)
                AnalyticsManager.getInstance().report(data)
                RingtoneStore.setChatbotSound(uri)
                val initialized = WmcApplication.initialized
                NotificationScheduleService.updateChannelSound(
                    COMLibApp.getContext(), "CHATBOTS_NOTIFICATION_CHANNEL",
                    NotificationChannelConfig.getDefault(), uri
                )
            }
            else -> AppLog.reportException(RuntimeException(TextFormat.withNumber(type, "Invalid type=")))
        }
        adapter!!.refresh()
    }

    /**
     * Unlike refreshAdapterData, this always replaces the items and refreshes, with no update id
     * or equality check, and it tolerates a missing adapter. An empty level closes the screen.
     */
    override fun onSettingStateChanged() {
        val settingsManager = SettingsManager.getInstance()
        val currentParentId = this.parentId
        val list: List<BaseSetting> = (settingsManager as AppSettings).getVisibleSettings(currentParentId)
        if (list.isEmpty()) {
            AppLog.debug(logTag, "onSettingStateChanged", "Settings are no longer available! mParentSettingId= " + this.parentId)
            closeSettings()
            return
        }
        val visibleSettings = LinkedList<BaseSetting>()
        collectVisibleSettings(list, visibleSettings)
        if (visibleSettings.isEmpty()) {
            AppLog.debug(logTag, "onSettingStateChanged", "UI Settings are no longer available! mParentSettingId= " + this.parentId)
            closeSettings()
            return
        }
        val adapter = this.adapter
        if (adapter != null) {
            adapter.setItems(visibleSettings)
            adapter.refresh()
        }
    }

    /**
     * Inside the navigation parent, the subtitle goes on the parent's toolbar, and only while that
     * toolbar is shown. Otherwise it goes on this view's toolbar and is cleared to null when no
     * setting matches the current parent id.
     */
    fun updateSubtitle() {
        val parentFragment: Fragment? = parentFragment
        if (parentFragment is SettingsListNavFragment) {
            val settingsManager = SettingsManager.getInstance()
            val currentId = getCurrentParentId()
            val setting = (settingsManager as AppSettings).findSetting(currentId)
            if (parentFragment.isToolbarShown) {
                val navToolbar = parentFragment.toolbar
                if (navToolbar != null && setting != null) {
                    navToolbar.setSubtitle(setting.presenter.getSubtitle(setting))
                }
            }
            return
        }
        if (view == null) {
            return
        }
        val toolbar: CustomToolbar? = view!!.findViewById(R.id.toolbar)
        if (toolbar == null) {
            return
        }
        val settingsManager = SettingsManager.getInstance()
        val currentId = getCurrentParentId()
        val setting = (settingsManager as AppSettings).findSetting(currentId)
        toolbar.setSubtitle(if (setting != null) setting.presenter.getSubtitle(setting) else null)
    }

    override fun onSettingsCleared() {}

    /**
     * Resolves the invite flag, parent id, all settings, update id and header theme flag, then
     * builds the adapter and toolbar when the view is present. The saved bundle is handed to the
     * adapter, which pairs with the selected setting id stored in onSaveInstanceState.
     */
    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        // A saved value wins over the argument, so a recreated screen keeps the flag as it was,
        // including after onResume has cleared it.
        if (bundle != null && bundle.containsKey("key_invite_friends")) {
            openInviteFriends = bundle.getBoolean("key_invite_friends", openInviteFriends)
        } else {
            openInviteFriends = arguments != null
                && arguments!!.getBoolean("com.ixvano.android.msg.intent.extra.EXTRA_OPEN_INVITE_FRIENDS")
        }
        parentId = readParentId()
        val settingsManager = SettingsManager.getInstance()
        val currentParentId = this.parentId
        allSettings = (settingsManager as AppSettings).getAllSettings(currentParentId)
        updateId = (SettingsManager.getInstance() as AppSettings).updateId
        hasHeaderSettings = ThemeAttributes.INSTANCE.getBoolean(R.attr.hasHeaderSettings)
        // The adapter is built only when the view exists and shows settings; onPause and onResume
        // pass over a screen that closed without one.
        if (view != null) {
            val list: List<BaseSetting> = (SettingsManager.getInstance() as AppSettings).getVisibleSettings(this.parentId)
            if (list.isEmpty()) {
                AppLog.debug(logTag, "setUIComponents", "Settings are no longer available! mParentSettingId= " + this.parentId)
                closeSettings()
            } else {
                val visibleSettings = LinkedList<BaseSetting>()
                collectVisibleSettings(list, visibleSettings)
                adapter = SettingsAdapter(this, visibleSettings, bundle)
                view!!.findViewById<ListRecyclerView>(R.id.rv_settings).setAdapter(adapter)
                if (view != null) {
                    val toolbar: CustomToolbar? = view!!.findViewById(R.id.toolbar)
                    if (toolbar != null) {
                        // Inside the navigation parent, this fragment's own toolbar is hidden.
                        if (parentFragment is SettingsListNavFragment) {
                            toolbar.visibility = View.GONE
                        } else {
                            val currentId = getCurrentParentId()
                            val setting = (SettingsManager.getInstance() as AppSettings).findSetting(currentId)
                            if (setting != null) {
                                var title = setting.presenter.getTitle(this, setting)
                                if (TextUtils.isEmpty(title)) {
                                    // Fall back to the title of the enclosing setting
                                    val parentSettingId = (SettingsManager.getInstance() as AppSettings).getParentId(setting.id)
                                    if (!TextUtils.isEmpty(parentSettingId)) {
                                        val parentSetting = (SettingsManager.getInstance() as AppSettings).findSetting(parentSettingId)
                                        if (parentSetting != null) {
                                            title = parentSetting.presenter.getTitle(this, parentSetting)
                                        }
                                    }
                                }
                                toolbar.setTitle(
                                    if (TextUtils.isEmpty(title)) getString(R.string.more_joyn_settings_title) else title
                                )
                                toolbar.setSubtitle(setting.presenter.getSubtitle(setting))
                                toolbar.setElevation(false)
                            } else {
                                // When no setting matches the parent id, the toolbar gets the
                                // default title and the list gets a ToolbarScrollListener.
                                toolbar.setTitle(getString(R.string.more_joyn_settings_title))
                                view!!.findViewById<ListRecyclerView>(R.id.rv_settings)
                                    .addOnScrollListener(ToolbarScrollListener(this, toolbar))
                            }
                            val shownParentId = this.parentId
                            // In a two-pane tablet layout, a named group opened with an empty back
                            // stack gets no navigation action.
                            if (shownParentId != null && !shownParentId.isEmpty() && activity is SettingsListActivity) {
                                val settingsActivity = activity as SettingsListActivity
                                if (ConfigUtils.isTablet() && !settingsActivity.isSinglePane()
                                    && settingsActivity.supportFragmentManager.backStackEntryCount == 0) {
                                    return
                                }
                            }
                            val navParentId = this.parentId
                            val isNestedGroup = navParentId != null && !navParentId.isEmpty()
                                && !(SettingsManager.getInstance() as AppSettings).isTopLevel(this.parentId)
                            // A top-level group, or one without a parent id, opened from the nav
                            // controller also gets no navigation action. Every other case gets the
                            // navigation action at index 0.
                            if (!isNestedGroup && arguments != null && arguments!!
                                    .getBoolean("com.ixvano.android.msgintent.extra.FROM_NAV_CONTROLLER")) {
                                return
                            }
                            toolbar.setNavigationAction(0, FragmentClickListener(this, 2))
                        }
                    }
                }
            }
        }
    }

    /**
     * Only successful results with data are handled. Request codes 38 and 39 are the camera and
     * gallery requests made in onOverlayResult, and 68, 69 and 83 map to ringtone types 0, 1 and
     * 2.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        AppLog.debug(logTag, "onActivityResult", "")
        if (resultCode == Activity.RESULT_OK && intent != null) {
            when (requestCode) {
                38 -> {
                    // Checking and setting the flag under LOCK makes a second result return early
                    // while the first is still being handled.
                    synchronized(LOCK) {
                        if (isBackgroundChoosing) {
                            AppLog.debug(logTag, "handleDefaultBackgroundResult", "background choosing already running")
                            return
                        }
                        isBackgroundChoosing = true
                    }
                    val pictureUri = intent.getParcelableExtra<Uri>("com.ixvano.android.msg.intent.extra.CAMERA_PICTURE")
                    // A camera result with no picture URI goes straight to handleSelectedImage
                    // with null, which clears the flag and returns null.
                    if (pictureUri == null) {
                        handleSelectedImage(null)
                    } else {
                        processSelectedImages(UriUtils.toList(pictureUri))
                    }
                }
                39 -> {
                    synchronized(LOCK) {
                        if (isBackgroundChoosing) {
                            AppLog.debug(logTag, "handleDefaultBackgroundResultFromGallery", "background choosing already running")
                            return
                        }
                        isBackgroundChoosing = true
                    }
                    processSelectedImages(UriUtils.toList(intent.data))
                }
                68 -> handleNotificationsRingtoneResult(context!!, intent, 0)
                69 -> handleNotificationsRingtoneResult(context!!, intent, 1)
                83 -> handleNotificationsRingtoneResult(context!!, intent, 2)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        return inflater.inflate(R.layout.settings_list_fragment, group, false)
    }

    /**
     * Undoes the register call made in onResume.
     */
    override fun onDestroyView() {
        PermissionHelper.unregister(this)
        super.onDestroyView()
    }

    /**
     * Undoes onResume: it clears the image cache, leaves the manager's listeners so no updates
     * arrive while paused, and pauses each presenter. The adapter may be null here.
     */
    override fun onPause() {
        super.onPause()
        val cache = ImageCache.getInstance() as ImageCacheImpl
        cache.entries.clear()
        cache.pending.clear()
        val settingsManager = SettingsManager.getInstance() as AppSettings
        AppLog.debug("SettingsManager", "unsubscribeSettingsUpdated", "listener=$this")
        settingsManager.listeners.remove(this)
        for (setting in adapter?.items.orEmpty()) {
            setting.presenter.onPause()
        }
    }

    /**
     * Refreshes before subscribing, so changes made while paused are picked up. items[0] assumes
     * refreshAdapterData left at least one item, and an empty list closes the screen first; a
     * screen that closed before its adapter was made does nothing more.
     */
    override fun onResume() {
        super.onResume()
        refreshAdapterData()
        val adapter = this.adapter ?: return
        for (setting in adapter.items) {
            setting.presenter.onResume(adapter.owner)
        }
        this.adapter!!.refresh()
        updateSubtitle()
        val first: BaseSetting? = this.adapter!!.items[0]
        hasCustomLayout = first != null && first.type == SettingType.CUSTOM_LAYOUT
        val settingsManager = SettingsManager.getInstance() as AppSettings
        AppLog.debug("SettingsManager", "subscribeSettingsUpdated", "listener=$this")
        settingsManager.listeners.add(this)
        PermissionHelper.register(this)
        // The invite screen opens only once consent is no longer pending; until then the flag
        // stays set and a later resume tries again.
        if (openInviteFriends && !(AppPrivacyManager.getInstance() as AppPrivacyManagerImpl).consentPending) {
            openInviteFriends = false
            AppBackupProvider.getIntentCreator()
            val context = context
            IntentCreator.openInviteFriends(context)
        }
    }

    /**
     * Saves the invite flag and the adapter's selected setting; onActivityCreated and the adapter
     * read them back.
     */
    override fun onSaveInstanceState(bundle: Bundle) {
        bundle.putBoolean("key_invite_friends", openInviteFriends)
        val adapter = this.adapter
        if (adapter != null) {
            bundle.putString("BUNDLE_KEY_CURRENT_SELECTED_SETTING", adapter.selectedSettingId)
        }
        super.onSaveInstanceState(bundle)
    }

    companion object {

        /**
         * Shared by all instances; it guards isBackgroundChoosing.
         */
        @JvmField
        val LOCK = Any()

        /**
         * Walks groups recursively and restores the default of each leaf that has extras. For a
         * leaf with a behavior that is not hidden and has a network id, the behavior's payload is
         * compared before and after, and the change listener is told only when it changed; other
         * leaves are reset without notice. With refreshEnabled on API 26 and later, foreground
         * services of the three listed classes are then refreshed.
         */
        @JvmStatic
        fun refreshSettings(list: List<BaseSetting>, refreshEnabled: Boolean) {
            for (setting in list) {
                if (setting.type.isGroup) {
                    refreshSettings((setting as SettingGroup).children, refreshEnabled)
                } else {
                    val extras = setting.extras ?: continue
                    val behavior = setting.behavior
                    if (behavior == null || setting.hidden || TextUtils.isEmpty(setting.networkId)) {
                        extras.restoreDefault()
                        continue
                    }
                    val old = behavior.payload
                    extras.restoreDefault()
                    if (old != setting.behavior.payload) {
                        BaseSetting.changeListener.onSettingChanged(setting)
                    }
                }
            }
            if (refreshEnabled && ActivityStateChecker.isApiAtLeast(26)) {
                val initialized = WmcApplication.initialized
                val ctx = COMLibApp.getContext()
                val runnable = DispatchRunnable9(ctx, 3)
                NotificationScheduleService.refreshForegroundServices(
                    ctx,
                    listOf(
                        BackupService::class.java,
                        NotificationForegroundService::class.java,
                        StorageMigrationService::class.java
                    ),
                    runnable
                )
            }
        }

        /**
         * Reports which source set the default chat background. For an asset, the image name is
         * the text after the last slash, so "bg/sea.jpg" gives "sea.jpg", and a path without a
         * slash is kept whole. Sketch and selfie sticker add no payload, unknown types report an
         * exception, and the event is reported in every case.
         */
        @JvmStatic
        fun trackDefaultBackgroundSource(type: String, path: String) {
            val builder: ReportGenericData = ReportBuilder.create("ux-setting-set-default-chat-background")
            when (type) {
                "com.ixvano.android.msg.CAMERA" -> builder.addPayload("picture-source", "camera")
                "com.ixvano.android.msg.GALLERY" -> builder.addPayload("picture-source", "gallery")
                "com.ixvano.android.msg.ASSET" -> {
                    builder.addPayload("picture-source", "pre-loaded-image")
                    builder.addPayload("image-name", path.substring(path.lastIndexOf("/") + 1))
                }
                "com.ixvano.android.msg.NONE" -> builder.addPayload("picture-source", "none")
                "com.ixvano.android.msg.SKETCH", "com.ixvano.android.msg.SELFIE_STICKER" -> { }
                else -> AppLog.reportException(
                    IllegalArgumentException("Unsupported OverlayTileType value: $type")
                )
            }
            AnalyticsManager.getInstance().report(builder)
        }
    }
}
