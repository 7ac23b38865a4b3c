package unnamed;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

/**
 * An api call that failed with a {@link Status}.
 */
public class StatusException extends ApiException {

    public StatusException(Status status) {
        super(status);
    }
}
