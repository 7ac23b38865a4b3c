package unnamed

import android.view.View

/** The switch camera button of the camera preview; the same as [SwitchCameraClickListener]. */
class PreviewSwitchCameraClickListener(fragment: BaseFragment2, kind: Int) : View.OnClickListener {
    private val delegate = SwitchCameraClickListener(fragment, kind)

    override fun onClick(v: View) = delegate.onClick(v)
}
