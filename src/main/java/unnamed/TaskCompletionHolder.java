package unnamed;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Completes a Play services {@link Task} from the outside: with a result, an exception or a
 * cancellation. The first outcome wins; later ones are ignored.
 */
public final class TaskCompletionHolder<T> {

    private final CancellationTokenSource cancellation = new CancellationTokenSource();
    private final TaskCompletionSource<T> source = new TaskCompletionSource<>(cancellation.getToken());

    /** The task that this holder completes. */
    public Task<T> getTask() {
        return source.getTask();
    }

    public void setResult(T result) {
        source.trySetResult(result);
    }

    public void setException(Exception exception) {
        source.trySetException(exception);
    }

    /** Completes the task as cancelled. */
    public void cancel() {
        cancellation.cancel();
    }
}
