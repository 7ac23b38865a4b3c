package unnamed

import android.view.View

/** Runs [runnable] [delayMs] milliseconds after the view it is attached to is in a window. */
class DelayedRunner(@JvmField val delayMs: Long, @JvmField val runnable: Runnable) {

    /** Schedules the run on [view]: now if it is attached to a window, otherwise once it is. */
    fun attachTo(view: View) {
        if (view.isAttachedToWindow) {
            view.postDelayed(runnable, delayMs)
            return
        }
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                v.removeOnAttachStateChangeListener(this)
                v.postDelayed(runnable, delayMs)
            }

            override fun onViewDetachedFromWindow(v: View) {
                v.removeCallbacks(runnable)
            }
        })
    }
}
