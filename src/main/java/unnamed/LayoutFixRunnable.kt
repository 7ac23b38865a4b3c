package unnamed

import android.view.ViewGroup

/**
 * Lays the video surfaces of the content share screen out again after a rotation; the same work
 * as [LayoutRunnable] ([kind] 2 is [CallsContentShareFragment]).
 */
class LayoutFixRunnable(kind: Int, fragment: WmcBaseFragment, container: ViewGroup) : Runnable {

    private val layout = LayoutRunnable(kind, fragment, container)

    override fun run() = layout.run()
}
