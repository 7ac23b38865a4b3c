package unnamed

import android.os.Build

/** Makes a [DeviceInfo] of a listed device. */
object DeviceInfoParser {
    /** The listed device is this one when its model is this device's model. */
    @JvmStatic
    fun parse(device: ResponseDevice): DeviceInfo =
        DeviceInfo(device.identifier, device.name, Build.MODEL == device.terminalModel)
}
