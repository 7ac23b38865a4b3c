package unnamed

import android.view.View

/** The switch camera button of the content share screen: this side's video uses the other camera. */
class SwitchCameraClickListener(private val fragment: WmcBaseFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val call = BlockingPolicy.getCurrentCall() ?: return
        WmcMediaDeviceFactory.changeCamera(call.uri)
        val controller = WmcMediaDeviceFactory.getCameraController(call.uri)
        if (controller != null) {
            call.setCameraId(controller.cameraFacing)
        }
    }
}
