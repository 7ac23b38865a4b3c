package unnamed;

import com.dortatra.wcl.URI;

import java.util.List;

/** Told when the peers with unchecked messages change. */
public interface UncheckedPeersListener {
    default void onUncheckedPeersChanged(List<URI> uriList) {
    }
}
