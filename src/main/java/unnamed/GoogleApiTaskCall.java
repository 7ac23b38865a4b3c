/*
 * Base for API calls whose outcome is reported through a task completion holder: subclasses
 * implement doExecute, and execute turns any exception it throws into an exception on that holder.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Status;

public abstract class GoogleApiTaskCall<T> extends BaseApiCall {
    public final TaskCompletionHolder<T> taskCompletionSource;

    public GoogleApiTaskCall(int i, TaskCompletionHolder<T> taskCompletionSource) {
        super(i);
        this.taskCompletionSource = taskCompletionSource;
    }

    @Override
    public final void setFailure(@NonNull Status status) {
        // The status is wrapped in a StatusException, so the holder receives an exception for
        // failures too.
        this.taskCompletionSource.setException(new StatusException(status));
    }

    @Override
    public final void setException(@NonNull RuntimeException runtimeException) {
        this.taskCompletionSource.setException(runtimeException);
    }

    @Override
    public final void execute(ApiClientConnection<?> connection) throws DeadObjectException {
        // DeadObjectException must be caught before RemoteException because it is a subclass;
        // reversing them does not compile.
        try {
            doExecute(connection);
        } catch (DeadObjectException e) {
            setFailure(StatusUtils.fromRemoteException(e));
            // Only a dead object is rethrown after failing the task, so the caller also learns the
            // remote process is gone.
            throw e;
        } catch (RemoteException e2) {
            setFailure(StatusUtils.fromRemoteException(e2));
        } catch (RuntimeException e3) {
            // Runtime errors go straight to the holder, without a status.
            this.taskCompletionSource.setException(e3);
        }
    }

    public abstract void doExecute(ApiClientConnection<?> connection) throws RemoteException;
}
