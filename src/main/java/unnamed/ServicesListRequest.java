package unnamed;

/** The JSON body of the premium services list request. */
public final class ServicesListRequest {
    public final String action = "List";
}
