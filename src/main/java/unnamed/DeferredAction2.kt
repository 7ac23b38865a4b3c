package unnamed

import android.graphics.BitmapFactory
import android.view.View
import com.ixvano.android.msg.R

/**
 * Work a screen posts to run later; [kind] picks the screen and what is done:
 * 0: an outgoing shared sketch or map of the call controls changed state; the sketch button shows
 * its progress while the share waits for the peer ([flag]) and the controls are refreshed.
 * 1: the file of a camera capture is ready at the path [payload]; it is decoded (on the thread
 * that runs this) and the preview screen (a [CapturedBitmapReceiver]) gets the image.
 * 2: a broadcast chat gets the new state of its group ([payload], a [CallGroup]).
 */
class DeferredAction2 private constructor(
    private val kind: Int,
    private val target: WmcBaseFragment,
    private val payload: Any?,
    private val flag: Boolean
) : Runnable {

    /** Kind 0: an outgoing share of [call] changed; [isPendingAccept] while the peer did not accept. */
    constructor(fragment: CallsOngoingControlFragment, call: ActiveCall?, isPendingAccept: Boolean) :
        this(0, fragment, call, isPendingAccept)

    /** Kind 1 or 2 (see the class). */
    constructor(kind: Int, target: WmcBaseFragment, payload: Any?) : this(kind, target, payload, false)

    override fun run() {
        when (kind) {
            0 -> {
                val fragment = target as CallsOngoingControlFragment
                if (!ActivityStateChecker.isFragmentValid(fragment)) {
                    return
                }
                val sketch = fragment.requireView().findViewById<View>(R.id.rl_sketch_share_container)
                sketch.findViewById<View>(R.id.pw_action_progress).visibility = if (flag) View.VISIBLE else View.GONE
                sketch.findViewById<View>(R.id.iv_action).isEnabled = !flag
                if (payload != null) {
                    fragment.refreshCallControls()
                }
            }
            1 -> {
                val receiver = target as CapturedBitmapReceiver
                val path = payload as String
                val bitmap = BitmapFactory.decodeFile(path)
                target.runOnUiThread(Runnable {
                    if (bitmap != null) {
                        receiver.onBitmapReady(bitmap)
                    } else {
                        AppLog.error(target.logTag, "onFileReady", "unable to decode $path")
                        receiver.onPreviewLoaded(false)
                    }
                })
            }
            else -> {
                val fragment = target as BroadcastChatFragment
                fragment.onGroupChatInfoUpdated(payload as CallGroup)
            }
        }
    }
}
