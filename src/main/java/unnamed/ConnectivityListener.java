package unnamed;

import com.ixvano.android.msg.utils.ConnectivityCallbacks;

/** Told when the device's connectivity changes (registered with a store controller). */
public interface ConnectivityListener extends ConnectivityCallbacks {
}
