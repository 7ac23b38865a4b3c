package unnamed;

import android.widget.Toast;

import com.ixvano.android.msg.R;
import com.dortatra.wcl.COMLibApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/** The account's devices as the device management server lists them. */
public class DeviceManagementAdapter {
    public final List<ResponseDevice> devices = new CopyOnWriteArrayList<>();
    public final List<Object> listeners = new CopyOnWriteArrayList<>();
    public String ownDeviceId;
    public String ownDeviceName;
    /** The requests to the device management server. */
    public final DeviceManagementApi api = new DeviceManagementApi(this);
    /** The identifiers of the devices being deactivated. */
    private final Set<String> disabling = new CopyOnWriteArraySet<>();

    /** Whether the account's configuration, which the requests are made with, is loaded. */
    public static boolean hasConfigData() {
        return ConfigManager.INSTANCE.isReady();
    }

    /** The request that deactivates the device {@code identifier}. */
    public static DeviceRequest createDisableRequest(String identifier) {
        return new DeviceRequest(DeviceRequest.DISABLE, identifier, null);
    }

    /** {@code listener} is told of the devices (a {@link DeviceListAdapter.Listener} of every change). */
    public void addListener(Object listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Asks for the devices again: the listeners are told that the list is refreshing, then given
     * the list (null without configuration to ask with).
     */
    public void refreshDevices() {
        for (DeviceListAdapter.Listener listener : deviceListeners()) {
            listener.onRefresh();
        }
        List<ResponseDevice> list = null;
        if (hasConfigData()) {
            devices.clear();
            devices.addAll(api.listDevices());
            list = new ArrayList<>(devices);
        }
        for (DeviceListAdapter.Listener listener : deviceListeners()) {
            listener.onDevicesLoaded(list);
        }
    }

    /** The deactivation of the device {@code identifier} was asked for: it shows as pending. */
    public void onDisableRequested(String identifier) {
        disabling.add(identifier);
        ResponseDevice device = findDevice(identifier);
        if (device != null) {
            notifyUpdated(device);
        }
    }

    /** Whether the deactivation of the device {@code identifier} is under way. */
    public boolean isDisabling(String identifier) {
        return disabling.contains(identifier);
    }

    /** The deactivation of the device {@code identifier} ended: it left the list when {@code removed}. */
    public void onDisableFinished(String identifier, boolean removed) {
        disabling.remove(identifier);
        ResponseDevice device = findDevice(identifier);
        if (removed && device != null) {
            devices.remove(device);
            for (DeviceListAdapter.Listener listener : deviceListeners()) {
                listener.onDeviceRemoved(identifier);
            }
        } else if (device != null) {
            notifyUpdated(device);
        }
    }

    /** Logs the device {@code identifier} out of its session {@code sessionId}. */
    public void logoutDevice(String identifier, String sessionId) {
        api.logoutDevice(new DeviceRequest(DeviceRequest.LOGOUT, identifier, sessionId))
                .execute(new DeviceLogoutCallback(this, identifier));
    }

    /** The listed device {@code identifier}, or null. */
    public ResponseDevice findDevice(String identifier) {
        for (ResponseDevice device : devices) {
            if (device.getIdentifier().equals(identifier)) {
                return device;
            }
        }
        return null;
    }

    private List<DeviceListAdapter.Listener> deviceListeners() {
        List<DeviceListAdapter.Listener> result = new ArrayList<>();
        for (Object listener : listeners) {
            if (listener instanceof DeviceListAdapter.Listener) {
                result.add((DeviceListAdapter.Listener) listener);
            }
        }
        return result;
    }

    private void notifyUpdated(ResponseDevice device) {
        for (DeviceListAdapter.Listener listener : deviceListeners()) {
            listener.onDeviceUpdated(device.getIdentifier(), device);
        }
    }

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
                notifyUpdated(device);
                return;
            }
        }
        devices.add(device);
        notifyUpdated(device);
    }

    /** The {@code action} ("Logout") on the device {@code identifier} failed: the user is told. */
    public void reportError(String action, String identifier) {
        AppLog.error("DeviceManagementImpl", "reportError", action + " failed for device " + identifier);
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> Toast.makeText(COMLibApp.getContext(),
                R.string.settings_device_logout_failed, Toast.LENGTH_LONG).show());
    }
}
