package unnamed

import android.view.View

/** The switch camera button of the camera preview; the same as [SwitchCameraClickListener]. */
class PreviewSwitchCameraClickListener(fragment: WmcBaseFragment, kind: Int) : View.OnClickListener {
    private val delegate = SwitchCameraClickListener(fragment, kind)

    override fun onClick(v: View) = delegate.onClick(v)
}
