/*
 * Runs a continuation on a finished task and chains the completion source onto the task the
 * continuation returns. The previous task's result goes to the source's continuation. Errors
 * become failures on the source, a CancellationException becomes a cancel, and a null returned
 * task is reported as a NullPointerException failure. Otherwise the source listens for the
 * returned task's success, cancel and failure on FactoryHolder.secondaryFactory.
 */
package unnamed;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.CancellationException;

public final class TaskContinuationRunnable implements Runnable {
    public final TaskCompletionSource completionSource;
    public final Task continuation;

    public TaskContinuationRunnable(TaskCompletionSource taskCompletionSource, Task task) {
        this.completionSource = taskCompletionSource;
        this.continuation = task;
    }

    @Override
    public final void run() {
        Task task;
        EventBus eventBus;
        try {
            // getResult throws if the previous task is not complete, so this must run only after
            // it has finished.
            task = this.completionSource.continuation.then(this.continuation.getResult());
        } catch (TaskException e) {
            // An Exception cause is unwrapped and reported directly. A cause that is not an
            // Exception, such as an Error, is reported as the TaskException itself.
            if (e.getCause() instanceof Exception) {
                this.completionSource.onFailure((Exception) e.getCause());
                return;
            } else {
                this.completionSource.onFailure(e);
                return;
            }
        } catch (CancellationException unused) {
            this.completionSource.onCanceled();
            return;
        } catch (Exception e2) {
            this.completionSource.onFailure(e2);
            return;
        }
        if (task == null) {
            this.completionSource.onFailure(new NullPointerException("Continuation returned null"));
            return;
        }
        eventBus = FactoryHolder.secondaryFactory;
        TaskCompletionSource taskCompletionSource = this.completionSource;
        task.addOnSuccessListener(eventBus, taskCompletionSource);
        task.addOnCanceledListener(eventBus, taskCompletionSource);
        task.addOnFailureListener(eventBus, taskCompletionSource);
    }
}
