package unnamed

import android.view.View

/** The switch camera action of a video call: this side's video uses the other camera. */
class CameraSwitchClickListener(private val fragment: CallsOngoingActionsFragment) : View.OnClickListener {
    private val delegate = SwitchCameraClickListener(fragment, 0)

    override fun onClick(v: View) {
        delegate.onClick(v)
        fragment.scheduleUiRefresh()
    }
}
