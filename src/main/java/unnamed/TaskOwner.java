package unnamed;

/**
 * Owner of a task that is told when the task's state changes.
 */
public interface TaskOwner {
    void onStateChanged(int state);
}
