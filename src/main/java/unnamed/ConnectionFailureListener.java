/*
 * Callback contract for reporting a failed connection, with its ConnectionResult, to the
 * implementer.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.firebase.annotations.PublicApi;

@InternalApi
public interface ConnectionFailureListener {

    @InternalApi
    @PublicApi
    void onConnectionFailed(@NonNull ConnectionResult result);
}
