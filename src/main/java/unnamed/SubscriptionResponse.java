package unnamed;

/** The server's answer to a subscription or status request: the ordinal of the product's {@link PremiumService.SubscriptionState}. */
public final class SubscriptionResponse {
    public int status;

    public int getStatus() {
        return status;
    }
}
