package unnamed;

import java.io.Serializable;

/** Receives the Wi-Fi networks known to Wi-Fi calling: a list of {@link WifiLocation}. */
public interface SerializableCallback {
    void onWifiListLoaded(Serializable serializable);
}
