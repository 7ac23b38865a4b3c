package unnamed;

import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

/**
 * Runs the continuation of a {@link CompletionRelay} with the task that completed, and settles the
 * relay's completion source with what it answers: a task is followed (its success, failure or
 * cancellation reach the relay), any other value is the result; a failure of the continuation
 * (unwrapped from a {@link RuntimeExecutionException}) fails it, a cancellation cancels it.
 */
public final class ContinuationRunnable implements Runnable {

    /** Runs the listeners of the next task on the thread that completes it. */
    private static final Executor DIRECT = Runnable::run;

    public final CompletionRelay relay;
    public final Task task;

    public ContinuationRunnable(CompletionRelay relay, Task task) {
        this.relay = relay;
        this.task = task;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        Object next;
        try {
            next = relay.handler.then(task);
        } catch (RuntimeExecutionException e) {
            if (e.getCause() instanceof Exception) {
                relay.onFailure((Exception) e.getCause());
            } else {
                relay.onFailure(e);
            }
            return;
        } catch (CancellationException e) {
            relay.onCanceled();
            return;
        } catch (Exception e) {
            relay.onFailure(e);
            return;
        }
        if (next == null) {
            relay.onFailure(new NullPointerException("Continuation returned null"));
            return;
        }
        if (next instanceof Task) {
            Task nextTask = (Task) next;
            nextTask.addOnSuccessListener(DIRECT, relay);
            nextTask.addOnFailureListener(DIRECT, relay);
            nextTask.addOnCanceledListener(DIRECT, relay);
            return;
        }
        relay.onSuccess(next);
    }
}
