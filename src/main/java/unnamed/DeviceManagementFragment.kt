/*
 * Lists the user's devices and routes logout and deactivation through confirmation dialogs. The
 * fragment registers with the DeviceManagement singleton, cast to DeviceManagementAdapter, on
 * resume, asks it for a refresh and unregisters on pause. Its callbacks parse or forward device
 * data and post each result to the UI thread as a runnable holding this fragment.
 * onActivityCreated builds the toolbar, the adapter with an empty list and the empty-state views.
 * In onDialogAction, picking logout or deactivate from the actions dialog opens a confirmation
 * dialog whose destructive button carries the DeviceInfo, and confirming it sends the request.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixvano.android.msg.R
import com.ixvano.android.msg.components.toolbar.CustomToolbar
import com.ixvano.android.msg.devicemanagement.DeviceManagement
import com.witsoftware.wmc.uicomponents.recyclerview.ListRecyclerView
import java.util.ArrayList

class DeviceManagementFragment : ActivityContextHolder(), ContentAdapterHost, DeviceListAdapter.Listener {

    /**
     * Set in onActivityCreated, so it and the views below are null until then.
     */
    @JvmField
    var adapter: DeviceListAdapter? = null
    @JvmField
    var recyclerView: ListRecyclerView? = null
    @JvmField
    var emptyContainer: View? = null
    @JvmField
    var emptyText: View? = null
    @JvmField
    var retryButton: View? = null

    /**
     * Set at construction so the base class has a tag before any lifecycle call.
     */
    init {
        logTag = "DeviceManagementFragment"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.device_management_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The toolbar is only set up when the fragment has a view; its navigation action is a
        // RetryToolbarAction bound to this fragment.
        if (view != null) {
            val toolbar = view!!.findViewById<CustomToolbar>(R.id.toolbar)
            toolbar.setTitle(R.string.setting_device_management_title)
            toolbar.setNavigationAction(0, RetryToolbarAction(this))
        }
        // The adapter starts on an empty list and this fragment receives its selection callbacks.
        if(ActivityStateChecker.isFragmentAvailable(this)) {
            val newList = ArrayList<DeviceInfo>()
            val adapter = DeviceListAdapter()
            adapter.items = newList
            adapter.listener = this@DeviceManagementFragment
            this.adapter = adapter
            recyclerView = view!!.findViewById(R.id.lrv_content)
            recyclerView!!.setAdapter(this.adapter)
            emptyContainer = view!!.findViewById(R.id.ll_empty_container)
            emptyText = view!!.findViewById(R.id.tv_empty)
            retryButton = view!!.findViewById(R.id.btn_retry_action)
            retryButton!!.setOnClickListener(RetryClickListener())
        }
    }

    override fun onResume() {
        super.onResume()
        (DeviceManagement.getInstance() as DeviceManagementAdapter).addListener(this)
        (DeviceManagement.getInstance() as DeviceManagementAdapter).refreshDevices()
    }

    override fun onPause() {
        (DeviceManagement.getInstance() as DeviceManagementAdapter).removeListener(this)
        super.onPause()
    }

    override fun onRefresh() {
        // Refreshes are posted to the UI thread rather than handled on the calling thread.
        runOnUi(RefreshRunnable(this, 4))
    }

    override fun onDeviceSelected(responseDevice: ResponseDevice) {
        runOnUi(DeviceSelectedRunnable(this, responseDevice, 0))
    }

    /**
     * Returns true when one of the three dialog ids handled the action; anything else, including a
     * non-destructive answer to a confirmation, falls through to the base class.
     */
    override fun onDialogAction(dialogId: String, actionId: String, data: DialogBundle): Boolean {
        when (dialogId) {
            "com.ixvano.android.msg.SETTINGS_DEVICE_MANAGEMENT_DEACTIVATE" -> {
                if ("com.witsoftware.wmc.dialogs.WMCDialog.DESTRUCTIVE" == actionId) {
                    // The DeviceInfo is read back under the same key the actions branch stored it
                    // in the button data.
                    val deviceInfo = data.get("com.ixvano.android.msg.DEVICE") as DeviceInfo
                    val deviceManagement = DeviceManagement.getInstance() as DeviceManagementAdapter
                    // Without config data only an error is logged and no request is sent, yet the
                    // action still counts as handled.
                    if (!DeviceManagementAdapter.hasConfigData()) {
                        Logger.error("DeviceManagementImpl", "setDeviceDisable",
                                "There's no config data available to make a request")
                    } else {
                        val deviceId = deviceInfo.id
                        // The adapter is told of the disable before the request is sent;
                        // DisableDeviceCallback receives its result.
                        deviceManagement.onDisableRequested(deviceId)
                        val request = DeviceManagementAdapter.createDisableRequest(deviceId)
                        deviceManagement.api.disableDevice(request).execute(DisableDeviceCallback(deviceManagement, deviceId))
                    }
                    return true
                }
            }
            "com.ixvano.android.msg.SETTINGS_DEVICE_MANAGEMENT_LOGOUT" -> {
                if ("com.witsoftware.wmc.dialogs.WMCDialog.DESTRUCTIVE" == actionId) {
                    val deviceInfo = data.get("com.ixvano.android.msg.DEVICE") as DeviceInfo
                    (DeviceManagement.getInstance() as DeviceManagementAdapter).logoutDevice(deviceInfo.id, deviceInfo.sessionId)
                    return true
                }
            }
            "com.ixvano.android.msg.SETTINGS_DEVICE_MANAGEMENT_ACTIONS" -> when (actionId) {
                "com.ixvano.android.msg.DEVICE_LOGOUT" -> {
                    val deviceInfo = data.get("com.ixvano.android.msg.DEVICE") as DeviceInfo
                    // The device is copied into a new bundle attached to the destructive button,
                    // so confirming hands it back to onDialogAction under the LOGOUT dialog id.
                    val b = DialogBundle(Bundle())
                    b.put("com.ixvano.android.msg.DEVICE", deviceInfo)
                    val builder = DialogBuilder("com.ixvano.android.msg.SETTINGS_DEVICE_MANAGEMENT_LOGOUT")
                    builder.setTitle(getString(R.string.settings_device_logout_dialog_title, deviceInfo.name))
                    builder.setMessage(getString(R.string.settings_device_logout_dialog_message, deviceInfo.name))
                    val destructiveButton = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.DESTRUCTIVE")
                    destructiveButton.label = R.string.settings_device_logout.toString()
                    destructiveButton.data = b
                    // Adds the destructive button to the builder and returns a new cancel button,
                    // which is then labelled and added too.
                    val cancelButton = DialogButtonHelper.addAndCreateButton(builder, destructiveButton,
                            "com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE")
                    cancelButton.label = R.string.dialog_cancel.toString()
                    builder.addButton(cancelButton)
                    builder.show(this)
                    return true
                }
                "com.ixvano.android.msg.DEVICE_DEACTIVATE" -> {
                    val deviceInfo = data.get("com.ixvano.android.msg.DEVICE") as DeviceInfo
                    // Same layout as logout, but confirming returns under the DEACTIVATE dialog
                    // id.
                    val b = DialogBundle(Bundle())
                    b.put("com.ixvano.android.msg.DEVICE", deviceInfo)
                    val builder = DialogBuilder("com.ixvano.android.msg.SETTINGS_DEVICE_MANAGEMENT_DEACTIVATE")
                    builder.setTitle(getString(R.string.settings_device_deactivate_dialog_title, deviceInfo.name))
                    builder.setMessage(getString(R.string.settings_device_deactivate_dialog_message, deviceInfo.name))
                    val destructiveButton = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.DESTRUCTIVE")
                    destructiveButton.label = R.string.settings_device_deactivate.toString()
                    destructiveButton.data = b
                    val cancelButton = DialogButtonHelper.addAndCreateButton(builder, destructiveButton,
                            "com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE")
                    cancelButton.label = R.string.dialog_cancel.toString()
                    builder.addButton(cancelButton)
                    builder.show(this)
                    return true
                }
            }
        }

        return super.onDialogAction(dialogId, actionId, data)
    }

    override fun onDevicesLoaded(items: MutableList<ResponseDevice>?) {
        // A null or empty list gives an empty response; otherwise each device is parsed into a
        // DeviceInfo in order.
        val response = ArrayList<DeviceInfo?>()
        if(!ListUtils.isEmpty(items)){
            items!!.forEach { response.add(DeviceInfoParser.parse(it)) }
        }
        // The parsed list is handed to the UI thread inside a runnable.
        runOnUi(DevicesLoadedRunnable(0, this, response))
    }

    override fun onDeviceUpdated(deviceId: String?, device: ResponseDevice) {
        // The device id may be null; it is forwarded as is together with the updated device.
        runOnUi(DeviceUpdatedRunnable(this, deviceId, device, 0))

    }

    override fun onDeviceRemoved(deviceId: String) {
        // The removed device id is posted to the UI thread for the list to handle.
        runOnUi(PostRunnable(2, this, deviceId))
    }
}
