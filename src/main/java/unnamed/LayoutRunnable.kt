package unnamed

import android.view.ViewGroup

/**
 * Lays the video surfaces of a call screen out again after a rotation (older platforms keep the
 * old size otherwise): [container] and its children are asked for a new layout. [kind] 0 is the
 * renderer container of [OngoingCallFragment].
 */
class LayoutRunnable(private val kind: Int, private val fragment: WmcBaseFragment, private val container: ViewGroup) :
    Runnable {

    override fun run() {
        if (!ActivityStateChecker.isFragmentValid(fragment)) {
            return
        }
        for (i in 0 until container.childCount) {
            container.getChildAt(i).requestLayout()
        }
        container.requestLayout()
        AppLog.debug(fragment.logTag, "LayoutRunnable", "relayout kind=$kind")
    }
}
