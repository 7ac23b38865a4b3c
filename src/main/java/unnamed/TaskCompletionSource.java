package unnamed;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

/**
 * Chains a task on the success of another: once the first task succeeds, the
 * {@link #continuation} runs on the {@link #executor} (see {@link TaskContinuationRunnable}) with
 * its result and answers the next task, whose outcome (success, failure or cancellation) settles
 * {@link #getTask()}; a first task that fails or is canceled settles it the same way.
 */
public final class TaskCompletionSource implements OnCompleteListener, OnSuccessListener, OnFailureListener,
        OnCanceledListener {

    public final Executor executor;
    public final SuccessContinuation<Object, Object> continuation;

    private final CancellationTokenSource cancellation = new CancellationTokenSource();
    private final com.google.android.gms.tasks.TaskCompletionSource<Object> result =
            new com.google.android.gms.tasks.TaskCompletionSource<>(cancellation.getToken());

    @SuppressWarnings({"unchecked", "rawtypes"})
    public TaskCompletionSource(@NonNull Executor executor, @NonNull SuccessContinuation continuation) {
        this.executor = executor;
        this.continuation = continuation;
    }

    /** The task settled by the chain. */
    @NonNull
    public Task<Object> getTask() {
        return result.getTask();
    }

    /** The first task completed: on success the continuation runs on the executor. */
    @Override
    public void onComplete(@NonNull Task task) {
        if (task.isCanceled()) {
            onCanceled();
        } else if (!task.isSuccessful()) {
            Exception e = task.getException();
            onFailure(e != null ? e : new IllegalStateException("Task failed without an exception"));
        } else {
            executor.execute(new TaskContinuationRunnable(this, task));
        }
    }

    /** The next task succeeded with {@code value}. */
    @Override
    public void onSuccess(Object value) {
        result.trySetResult(value);
    }

    /** The continuation or the next task failed with {@code e}. */
    @Override
    public void onFailure(@NonNull Exception e) {
        result.trySetException(e);
    }

    /** The first or the next task was canceled. */
    @Override
    public void onCanceled() {
        cancellation.cancel();
    }
}
