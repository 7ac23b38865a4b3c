package unnamed;

/**
 * What a {@link BaseTask} reports to when it has run.
 */
public interface TaskContext {
    /** Called on the task's thread once {@code task} has finished executing. */
    void onTaskCompleted(BaseTask task);
}
