package unnamed;

/** The JSON body of a premium services request: its {@code action} on the product {@code productCode}. */
public final class ServiceRequest {
    public final String action;
    public final String productCode;

    public ServiceRequest(String action, String productCode) {
        this.action = action;
        this.productCode = productCode;
    }
}
