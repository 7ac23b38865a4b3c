/*
 * Adapts a WMCTask predicate to runnables, and casting any other runnable throws.
 */
package unnamed

class TaskFilter(private val predicate: (WMCTask) -> Boolean) : Function1<Runnable, Boolean> {

    override fun invoke(runnable: Runnable): Boolean {
        return predicate(runnable as WMCTask)
    }

}
