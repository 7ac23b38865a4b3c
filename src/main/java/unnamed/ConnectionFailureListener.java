package unnamed;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;

@InternalApi
public interface ConnectionFailureListener {

    @InternalApi
    @PublicApi
    void onConnectionFailed(@NonNull ConnectionResult result);
}
