package unnamed;

import android.widget.Toast;

import com.ixvano.android.msg.R;
import com.dortatra.wcl.COMLibApp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The account's devices as the device management server lists them. */
public class DeviceManagementAdapter {
    public final List<ResponseDevice> devices = new CopyOnWriteArrayList<>();
    public final List<Object> listeners = new CopyOnWriteArrayList<>();
    public String ownDeviceId;
    public String ownDeviceName;

    /** This device is the listed one {@code identifier}, named {@code name}. */
    public void setOwnDevice(String identifier, String name) {
        ownDeviceId = identifier;
        ownDeviceName = name;
    }

    /** {@code listener} is no longer told of the devices. */
    public void removeListener(Object listener) {
        listeners.remove(listener);
    }

    /** The device changed: it takes the place of the listed one with its identifier. */
    public void updateDevice(ResponseDevice device) {
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getIdentifier().equals(device.getIdentifier())) {
                devices.set(i, device);
                return;
            }
        }
        devices.add(device);
    }

    /** The {@code action} ("Logout") on the device {@code identifier} failed: the user is told. */
    public void reportError(String action, String identifier) {
        Logger3.error("DeviceManagementImpl", "reportError", action + " failed for device " + identifier);
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> Toast.makeText(COMLibApp.getContext(),
                R.string.settings_device_logout_failed, Toast.LENGTH_LONG).show());
    }
}
