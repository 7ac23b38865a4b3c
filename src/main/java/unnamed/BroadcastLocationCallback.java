package unnamed;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dortatra.wcl.URI;

import java.util.HashSet;

/**
 * Sends a location (or place), described by a bundle as {@link LocationUtils} reads it, to the
 * members of a broadcast list.
 */
public final class BroadcastLocationCallback implements BroadcastSender.Sender {

    @NonNull
    public final CallGroup broadcast;
    @NonNull
    public final Bundle location;

    public BroadcastLocationCallback(@NonNull CallGroup broadcast, @NonNull Bundle location) {
        this.broadcast = broadcast;
        this.location = location;
    }

    @Override
    public void send(@NonNull HashSet<URI> recipients) {
        LocationUtils.sendLocationBroadcast(broadcast.groupUri, recipients, location);
    }
}
