/*
 * Links a Play services Task to a second completion holder. When the first task completes, a
 * ContinuationRunnable built from this relay and that task is run on the given executor. The
 * success, failure and cancel callbacks forward the result, the exception or the cancellation
 * straight into the holder.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

public final class CompletionRelay<TResult,TContinuationResult> implements OnSuccessListener<TContinuationResult>,OnFailureListener, OnCanceledListener, OnCompleteListener {

    public final Executor executor;
    public final TaskContinuation handler;
    public final TaskCompletionHolder completionSource;
    
    public CompletionRelay(@NonNull Executor executor, @NonNull TaskContinuation handler, @NonNull TaskCompletionHolder completionSource) {
        this.executor = executor;
        this.handler = handler;
        this.completionSource = completionSource;
    }

    @Override
    public final void onComplete(@NonNull Task task) {
        // The continuation does not run on the calling thread; the executor decides where it runs,
        // and passing this relay gives the runnable its public executor, handler and holder
        // fields.
        ContinuationRunnable runnable = new ContinuationRunnable(this, task);
        this.executor.execute(runnable);
    }

    @Override
    public final void onCanceled() {
        this.completionSource.cancel();
    }

    @Override
    public final void onFailure(@NonNull Exception exception) {
        this.completionSource.setException(exception);
    }

    @Override
    public final void onSuccess(TContinuationResult result) {
        this.completionSource.setResult(result);
    }

}
