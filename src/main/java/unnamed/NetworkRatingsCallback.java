package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

/** Receives the network ratings read from the database. */
public interface NetworkRatingsCallback {
    void onResult(@NonNull List<NetworkRating> ratings);
}
