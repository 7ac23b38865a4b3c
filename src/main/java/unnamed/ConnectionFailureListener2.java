package unnamed;

import com.google.android.gms.common.ConnectionResult;

/**
 * Adds a failure callback for an api request.
 */
public interface ConnectionFailureListener2 extends ApiConnection.Callbacks {
    void onRequestFailed(ConnectionResult connectionResult, ApiDescriptor<?> api, boolean z);
}
