/*
 * Callback object with two roles, set only by which constructor built it. Built with a device
 * adapter and an identifier string, it handles a logout request's failure or response. Built with
 * a set and a CrabActionHandler, it handles progress finishing or delay. Both fields are stored as
 * Object and cast inside each method, so calling a method of the other role throws
 * ClassCastException. On any failure an error is logged and reported to the adapter under
 * "Logout".
 */
package unnamed;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class DeviceLogoutCallback implements ActionCallback, ProgressListener {
    /**
     * Either a DeviceManagementAdapter or a CrabActionHandler, depending on the constructor used.
     */
    public final Object handler;
    /**
     * Either the device identifier string or the set passed to the retry scheduler.
     */
    public final Object identifier;

    public DeviceLogoutCallback(HashSet hashSet, CrabActionHandler crabActionHandler) {
        this.identifier = hashSet;
        this.handler = crabActionHandler;
    }

    @Override
    public void onFailure(ApiRequest apiRequest, Throwable throwable) {
        String str = (String) this.identifier;
        AppLog.error("DeviceManagementImpl", "setDeviceLogout.onFailure", "Unable to set action reconfigure for device with " + "identifier" + ": " + str + ". Reason=" + throwable.getMessage());
        ((DeviceManagementAdapter) this.handler).reportError("Logout", str);
    }

    @Override
    public void onResponse(ApiRequest apiRequest, ActionResult actionResult) {
        ResponseStatus responseStatus = actionResult.status;
        boolean isSuccessful = responseStatus.isSuccessful();
        DeviceManagementAdapter deviceManagementAdapter = (DeviceManagementAdapter) this.handler;
        String str = (String) this.identifier;
        if (isSuccessful) {
            ResponseDevice responseDevice = (ResponseDevice) actionResult.item;
            AppLog.debug("DeviceManagementImpl", "setDeviceLogout.onResponse", "Device action reconfigure with identifier: " + responseDevice.getId());
            // The status returned by the server replaces the local status of the matching device.
            int status = responseDevice.getStatus();
            Iterator<ResponseDevice> it = deviceManagementAdapter.devices.iterator();
            while (it.hasNext()) {
                ResponseDevice next = it.next();
                // Only the first device whose identifier equals this callback's identifier is
                // deselected and refreshed. If none matches, the response is only logged.
                if (next.getIdentifier().equals(str)) {
                    next.selected = false;
                    next.setStatus(status);
                    deviceManagementAdapter.updateDevice(next);
                    return;
                }
            }
            return;
        }
        AppLog.error("DeviceManagementImpl", "setDeviceLogout.onResponse", "Unable to reconfigure device with identifier: " + str + ". responseCode=" + responseStatus.responseCode + " reason=" + responseStatus.reason);
        deviceManagementAdapter.reportError("Logout", str);
    }

    @Override
    public void onFinish() {
        ((CrabActionHandler) this.handler).finish();
    }

    /**
     * Hands the delay, the handler and the set to RetryScheduler.
     */
    @Override
    public void onDelay(int delay) {
        RetryScheduler.schedule(delay, (CrabActionHandler) this.handler, (Set) this.identifier);
    }

    public DeviceLogoutCallback(DeviceManagementAdapter deviceManagementAdapter, String identifier) {
        this.handler = deviceManagementAdapter;
        this.identifier = identifier;
    }
}
