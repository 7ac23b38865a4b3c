package unnamed

import java.lang.ref.WeakReference

/**
 * What a task posted by a call screen gets when it runs on the UI thread: the screen it was
 * posted for, held weakly, so [task] is null once that screen is gone or no longer usable.
 */
class UiTaskRef<T>(target: T) {

    private val reference = WeakReference(target)

    /** The screen the task was posted for, null when it is gone. */
    val task: T?
        get() {
            val target = reference.get()
            if (target is androidx.fragment.app.Fragment && !ActivityStateChecker.isFragmentValid(target)) {
                return null
            }
            return target
        }
}
