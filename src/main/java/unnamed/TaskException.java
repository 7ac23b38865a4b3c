package unnamed;

import androidx.annotation.NonNull;

/**
 * Thrown when the result of a task is asked for and the task failed: its cause is the failure.
 */
public final class TaskException extends RuntimeException {

    public TaskException(@NonNull Throwable cause) {
        super(cause);
    }
}
