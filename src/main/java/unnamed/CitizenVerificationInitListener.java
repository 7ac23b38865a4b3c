package unnamed;

import androidx.annotation.NonNull;

/** Told how the initialisation of a citizen verification operation goes. */
public interface CitizenVerificationInitListener {

    default void onInitProgress(@NonNull InitProgress progress) {
    }

    void onInitResult(@NonNull CitizenVerificationResponse response, @NonNull CitizenVerificationOperation operation);
}
