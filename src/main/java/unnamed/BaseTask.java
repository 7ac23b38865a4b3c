package unnamed;

import androidx.annotation.Nullable;

/**
 * A unit of work: running it calls {@link #execute()}, then tells its {@link TaskContext}, if it
 * has one, that it has completed.
 */
public abstract class BaseTask implements Runnable {
    @Nullable
    protected final TaskContext context;

    public BaseTask() {
        this(null);
    }

    public BaseTask(@Nullable TaskContext context) {
        this.context = context;
    }

    /** The work itself. */
    public abstract void execute();

    @Override
    public void run() {
        execute();
        if (context != null) {
            context.onTaskCompleted(this);
        }
    }
}
