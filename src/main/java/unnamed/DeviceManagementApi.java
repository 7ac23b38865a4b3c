package unnamed;

/**
 * The requests to the device management server. There is no such server here: a request is
 * answered on this device, from the devices that the device management lists
 * ({@link DeviceManagementAdapter#devices}): a listed device is logged out (status 0) or
 * deactivated, any other is not found (404).
 */
public final class DeviceManagementApi {

    private final DeviceManagementAdapter deviceManagement;

    public DeviceManagementApi(DeviceManagementAdapter deviceManagement) {
        this.deviceManagement = deviceManagement;
    }

    /** The call that deactivates the device of {@code request}. */
    public Call disableDevice(DeviceRequest request) {
        return new Call(request);
    }

    /** The call that logs the device of {@code request} out. */
    public Call logoutDevice(DeviceRequest request) {
        return new Call(request);
    }

    /** A request ready to be made. */
    public final class Call {
        private final DeviceRequest request;

        Call(DeviceRequest request) {
            this.request = request;
        }

        /** Makes the request; {@code callback} gets the answer (the device, with its new status). */
        public void execute(ActionCallback callback) {
            ResponseDevice device = deviceManagement.findDevice(request.identifier);
            if (device == null) {
                callback.onResponse(request, new ActionResult(new ResponseStatus(404, "Device not found"), null));
                return;
            }
            if (DeviceRequest.LOGOUT.equals(request.action)) {
                device.setStatus(0);
            }
            callback.onResponse(request, new ActionResult(new ResponseStatus(200, "OK"), device));
        }
    }
}
