// Stand-in for the COMLib SDK (not served by any registry): the device facts and controls the core uses.
package com.dortatra.wcl.sdk.platform;

import android.app.ActivityManager;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Process;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.sdk.platform.device.ITelephonyManager;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device through the Android services of the app's context (audio, connectivity,
 * activity manager). SIM slot changes come in through {@link #injectSIMSlotChanged}.
 */
public final class PlatformService {
    private static final PlatformService INSTANCE = new PlatformService();

    /** Told, on the COMLib thread, when a SIM slot changes. */
    public interface SIMSlotInfoChangedEventCallback {
        void onSIMSlotInfoChangedEvent(SIMSlotInfo info);
    }

    private static final List<SIMSlotInfoChangedEventCallback> simSlotInfoCallbacks = new ArrayList<>();

    private final Network network = new Network();
    private final DeviceController deviceController = new DeviceController();

    private String hardwareVendor;
    private String hardwareModel;
    private String osVersion;

    private PlatformService() {
        reloadDeviceInfo(null);
    }

    public static PlatformService getInstance() {
        return INSTANCE;
    }

    public static void subscribeSIMSlotInfoChangedEvent(SIMSlotInfoChangedEventCallback callback) {
        synchronized (simSlotInfoCallbacks) {
            if (!simSlotInfoCallbacks.contains(callback)) {
                simSlotInfoCallbacks.add(callback);
            }
        }
    }

    public static void unsubscribeSIMSlotInfoChangedEvent(SIMSlotInfoChangedEventCallback callback) {
        synchronized (simSlotInfoCallbacks) {
            simSlotInfoCallbacks.remove(callback);
        }
    }

    /** Reads the device facts again, then runs the callback, if any. */
    public synchronized void reloadDeviceInfo(Runnable done) {
        hardwareVendor = Build.MANUFACTURER;
        hardwareModel = Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
        if (done != null) {
            done.run();
        }
    }

    public synchronized String getHardwareVendor() {
        return hardwareVendor;
    }

    public synchronized String getHardwareModel() {
        return hardwareModel;
    }

    public synchronized String getOSVersion() {
        return osVersion;
    }

    public Network network() {
        return network;
    }

    public DeviceController deviceController() {
        return deviceController;
    }

    public boolean isSpeakerphoneOn() {
        AudioManager audio = service(AudioManager.class);
        return audio != null && audio.isSpeakerphoneOn();
    }

    public void setSpeakerphoneOn(boolean on) {
        AudioManager audio = service(AudioManager.class);
        if (audio != null) {
            audio.setSpeakerphoneOn(on);
        }
    }

    /** Whether the app's process is the one the user is looking at. */
    public boolean isAppForeground() {
        ActivityManager activities = service(ActivityManager.class);
        if (activities == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = activities.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        String packageName = COMLibApp.getContext().getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == Process.myPid() || packageName.equals(process.processName)) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * Stands for the device: a SIM slot changed (a card was put in, taken out or swapped). The
     * telephony listeners and the SIM slot subscribers are told on the COMLib thread.
     */
    public void injectSIMSlotChanged(SIMSlotInfo info) {
        List<ITelephonyManager.SIMSlotChangedListener> listeners = deviceController.telephony.listeners();
        List<SIMSlotInfoChangedEventCallback> callbacks;
        synchronized (simSlotInfoCallbacks) {
            callbacks = new ArrayList<>(simSlotInfoCallbacks);
        }
        COMLibApp.post(() -> {
            for (ITelephonyManager.SIMSlotChangedListener listener : listeners) {
                listener.onSIMSlotChanged(info);
            }
            for (SIMSlotInfoChangedEventCallback callback : callbacks) {
                callback.onSIMSlotInfoChangedEvent(info);
            }
        });
    }

    private static <T> T service(Class<T> type) {
        Context context = COMLibApp.getContext();
        return context == null ? null : context.getSystemService(type);
    }

    /** The device's IP connectivity. */
    public static final class Network {
        /** The network types getIPNetworkType answers. */
        private static final int TYPE_NONE = 0;
        private static final int TYPE_WIFI = 1;
        private static final int TYPE_MOBILE = 2;
        private static final int TYPE_OTHER = 3;

        private Network() {
        }

        public boolean isIPNetworkConnected() {
            NetworkInfo info = activeNetwork();
            return info != null && info.isConnected();
        }

        /** 0 when not connected, 1 over Wi-Fi, 2 over mobile data, 3 over anything else. */
        public int getIPNetworkType() {
            NetworkInfo info = activeNetwork();
            if (info == null || !info.isConnected()) {
                return TYPE_NONE;
            }
            switch (info.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    return TYPE_WIFI;
                case ConnectivityManager.TYPE_MOBILE:
                    return TYPE_MOBILE;
                default:
                    return TYPE_OTHER;
            }
        }

        private static NetworkInfo activeNetwork() {
            ConnectivityManager connectivity = service(ConnectivityManager.class);
            return connectivity == null ? null : connectivity.getActiveNetworkInfo();
        }
    }

    /** The device's controllers. */
    public static final class DeviceController {
        private final TelephonyManager telephony = new TelephonyManager();

        private DeviceController() {
        }

        public ITelephonyManager getTelephonyManager() {
            return telephony;
        }
    }

    private static final class TelephonyManager implements ITelephonyManager {
        private final List<SIMSlotChangedListener> listeners = new ArrayList<>();

        @Override
        public synchronized void addSIMSlotChangedListener(SIMSlotChangedListener listener) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        @Override
        public synchronized void removeSIMSlotChangedListener(SIMSlotChangedListener listener) {
            listeners.remove(listener);
        }

        synchronized List<SIMSlotChangedListener> listeners() {
            return new ArrayList<>(listeners);
        }
    }
}
