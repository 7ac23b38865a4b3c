package unnamed;

/** A request to the device management server about one device ({@link #identifier}). */
public final class DeviceRequest extends ApiRequest {

    /** Deactivates the device: it leaves the account. */
    public static final String DISABLE = "disable";
    /** Logs the device out of its session. */
    public static final String LOGOUT = "logout";

    /** {@link #DISABLE} or {@link #LOGOUT}. */
    public final String action;
    public final String identifier;
    /** The session the device is logged in with, or null when unknown. */
    public final String sessionId;

    public DeviceRequest(String action, String identifier, String sessionId) {
        this.action = action;
        this.identifier = identifier;
        this.sessionId = sessionId;
    }

    @Override
    public String toString() {
        return "DeviceRequest(action=" + action + ", identifier=" + identifier + ")";
    }
}
