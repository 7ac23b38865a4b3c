package unnamed

import android.os.Build
import com.ixvano.android.msg.devicemanagement.DeviceManagement

/** Makes a [DeviceInfo] of a listed device. */
object DeviceInfoParser {
    /** The listed device is this one when its model is this device's model. */
    @JvmStatic
    fun parse(device: ResponseDevice): DeviceInfo =
        DeviceInfo(device.identifier, device.name, Build.MODEL == device.terminalModel, device.status, null,
            (DeviceManagement.getInstance() as DeviceManagementAdapter).isDisabling(device.identifier))
}
