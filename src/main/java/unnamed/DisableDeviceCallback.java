package unnamed;

/**
 * The answer to the deactivation of the device {@link #identifier}: a deactivated device leaves the
 * list; a failure is reported to the user and the device is no longer shown as pending.
 */
public final class DisableDeviceCallback implements ActionCallback {
    public final DeviceManagementAdapter deviceManagement;
    public final String identifier;

    public DisableDeviceCallback(DeviceManagementAdapter deviceManagement, String identifier) {
        this.deviceManagement = deviceManagement;
        this.identifier = identifier;
    }

    @Override
    public void onFailure(ApiRequest request, Throwable throwable) {
        AppLog.error("DeviceManagementImpl", "setDeviceDisable.onFailure", "Unable to disable device with identifier: "
                + identifier + ". Reason=" + throwable.getMessage());
        deviceManagement.onDisableFinished(identifier, false);
        deviceManagement.reportError("Disable", identifier);
    }

    @Override
    public void onResponse(ApiRequest request, ActionResult result) {
        if (result.status.isSuccessful()) {
            AppLog.debug("DeviceManagementImpl", "setDeviceDisable.onResponse", "Device disabled with identifier: " + identifier);
            deviceManagement.onDisableFinished(identifier, true);
            return;
        }
        AppLog.error("DeviceManagementImpl", "setDeviceDisable.onResponse", "Unable to disable device with identifier: "
                + identifier + ". responseCode=" + result.status.responseCode + " reason=" + result.status.reason);
        deviceManagement.onDisableFinished(identifier, false);
        deviceManagement.reportError("Disable", identifier);
    }
}
