/*
 * Task that, when run, passes the stored connection failure result to the owning handler's
 * callbacks. The task owner goes to the ApiClientTask base.
 */
package unnamed;

import com.google.android.gms.common.ConnectionResult;

public final class ConnectionFailedTask extends ApiClientTask {

    public final ConnectionHandler owner;
    public final ConnectionResult connectionResult;

    public ConnectionFailedTask(ConnectionHandler owner, ApiClientTaskOwner taskOwner, ConnectionResult connectionResult) {
        super(taskOwner);
        this.owner = owner;
        this.connectionResult = connectionResult;
    }

    @Override
    @WorkerThreadMarker
    public final void run() {
        owner.callbacks.onConnectionFailed(connectionResult);
    }
}
