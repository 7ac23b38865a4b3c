package unnamed;

/**
 * A unit of work that a task queue runs, possibly again and again: {@link #runOnce()} runs it once and
 * returns the delay in nanoseconds until it is to run again, or -1 when it is done.
 */
public abstract class RecurringTask {

    public final String name;
    /** Whether the task may be dropped when its queue is cancelled. */
    public final boolean cancelable;

    protected RecurringTask(String name, boolean cancelable) {
        this.name = name;
        this.cancelable = cancelable;
    }

    /** Runs the task once; returns the delay until the next run in nanoseconds, or -1 when done. */
    public abstract long runOnce();

    @Override
    public String toString() {
        return name;
    }
}
