// Stand-in for the COMLib SDK (not served by any registry): the device facts the core reports.
package com.dortatra.wcl.sdk.platform;

import android.os.Build;

public final class PlatformService {
    private static final PlatformService INSTANCE = new PlatformService();

    private String hardwareVendor;
    private String hardwareModel;
    private String osVersion;

    private PlatformService() {
        reloadDeviceInfo(null);
    }

    public static PlatformService getInstance() {
        return INSTANCE;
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
}
