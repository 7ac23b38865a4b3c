package unnamed

/** A task for a screen's UI thread; kind 1 shows the dialog [payload] on the screen [target]. */
class UiTask(private val kind: Int, private val target: Any, private val payload: Any?) : Runnable {
    override fun run() {
        if (kind == 1) {
            DialogManager.showDialog(target as androidx.lifecycle.LifecycleOwner, payload as DialogConfig)
        }
    }
}
