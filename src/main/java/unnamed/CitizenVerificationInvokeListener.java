package unnamed;

import androidx.annotation.NonNull;

/** Told how the invocation of a citizen verification method goes. */
public interface CitizenVerificationInvokeListener {

    default void onInvokeProgress(@NonNull InvokeProgress progress) {
    }

    void notifyInvokeMethodResult(@NonNull CitizenVerificationResponse response,
            @NonNull CitizenVerificationOperation operation);
}
