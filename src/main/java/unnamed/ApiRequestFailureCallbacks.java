/*
 * A connection listener that is told when a request against a named api fails.
 */
package unnamed;

import com.google.android.gms.common.ConnectionResult;

public interface ApiRequestFailureCallbacks extends ApiConnection.Callbacks {
    void onRequestFailed(ConnectionResult connectionResult, ApiDescriptor<?> api, boolean z);
}
