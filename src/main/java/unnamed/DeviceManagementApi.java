package unnamed;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.DeviceManagementAPI;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The requests to the account's device management, which the engine makes
 * ({@link DeviceManagementAPI}): the devices of the account, and a device logged out (status 0) or
 * deactivated (it leaves the account); a device the account does not have is not found (404).
 */
public final class DeviceManagementApi {

    private final DeviceManagementAdapter deviceManagement;

    public DeviceManagementApi(DeviceManagementAdapter deviceManagement) {
        this.deviceManagement = deviceManagement;
    }

    private static DeviceManagementAPI engine() {
        return COMLibApp.comLibInstance().apis().deviceManagement();
    }

    /** The devices of the account. */
    public List<ResponseDevice> listDevices() {
        List<ResponseDevice> devices = new JsonConverter().fromJson(engine().getDevices(),
                new TypeToken<ArrayList<ResponseDevice>>() { }.getType());
        return devices == null ? new ArrayList<>() : devices;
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
            boolean done = DeviceRequest.LOGOUT.equals(request.action)
                    ? engine().logout(request.identifier) : engine().disable(request.identifier);
            if (device == null || !done) {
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
