/*
 * Static pass-throughs: one sets an audio focus request builder not to pause when ducked and
 * returns that builder; the other returns a job service engine's binder.
 */
package unnamed;

import android.media.AudioFocusRequest;
import android.os.IBinder;

import androidx.core.app.JobIntentService;

public final class AudioCompat {
    public static AudioFocusRequest.Builder disablePauseWhenDucked(AudioFocusRequest.Builder builder) {
        return builder.setWillPauseWhenDucked(false);
    }

    public static IBinder getEngineBinder(android.app.job.JobServiceEngine engine) {
        return engine.getBinder();
    }
}
