package unnamed;

/** A request to the device management server. */
public class ApiRequest {
}
