package unnamed

import android.os.Build
import com.ixvano.android.msg.devicemanagement.DeviceManagement

/** Makes a [DeviceInfo] of a listed device. */
object DeviceInfoParser {
    /**
     * The listed device is this one when it is the one found as this device before
     * ([DeviceManagementAdapter.setOwnDevice]); until one was found, when its model is this device's model.
     */
    @JvmStatic
    fun parse(device: ResponseDevice): DeviceInfo {
        val management = DeviceManagement.getInstance() as DeviceManagementAdapter
        val own = management.ownDeviceId?.let { it == device.identifier } ?: (Build.MODEL == device.terminalModel)
        return DeviceInfo(device.identifier, device.name, own, device.status, null, management.isDisabling(device.identifier))
    }
}
