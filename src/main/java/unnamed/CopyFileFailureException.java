package unnamed;

import android.content.Context;

import com.google.firebase.inject.Provider;

import java.util.Set;
import java.util.concurrent.Executor;

/**
 * The heart-beat service of an {@link AppInstance} (the name is the first commit's), made by
 * {@link PeerListCallback#createPeerListService}: it keeps what it reports under the instance's
 * {@link #storageKey}, tells the {@link #consumers}, reads the platform from
 * {@link #platformInfo} and does its work on {@link #executor}.
 */
public final class CopyFileFailureException {

    public final Context context;
    public final String storageKey;
    public final Set<ComponentConsumer> consumers;
    public final Provider<PlatformInfo> platformInfo;
    public final Executor executor;

    public CopyFileFailureException(Context context, String storageKey, Set<ComponentConsumer> consumers,
            Provider<PlatformInfo> platformInfo, Executor executor) {
        this.context = context;
        this.storageKey = storageKey;
        this.consumers = consumers;
        this.platformInfo = platformInfo;
        this.executor = executor;
    }
}
