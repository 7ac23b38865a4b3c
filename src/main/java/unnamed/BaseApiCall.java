package unnamed;

import android.os.DeadObjectException;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Status;

/**
 * One call against an api client: it runs on a connection and reports its failure itself.
 */
public abstract class BaseApiCall {

    /** Kind of the call, as the caller numbers it. */
    public final int type;

    public BaseApiCall(int type) {
        this.type = type;
    }

    /** Ends the call with a failure status. */
    public abstract void setFailure(@NonNull Status status);

    /** Ends the call with an exception. */
    public abstract void setException(@NonNull RuntimeException exception);

    /**
     * Runs the call on {@code connection}.
     *
     * @throws DeadObjectException when the remote side has gone away
     */
    public abstract void execute(ApiClientConnection<?> connection) throws DeadObjectException;
}
