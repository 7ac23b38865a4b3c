package unnamed;

/**
 * The completion observer of a task: the same as {@link TaskContext}, under the name that the
 * contact photo tasks use.
 */
public interface TaskCompletionListener extends TaskContext {
}
