package unnamed;

import java.util.List;

/** Told of the premium services list and of each service's subscription changes. */
public interface PremiumServicesListener {

    /** The list of premium services ({@code null} while none was loaded) was loaded or changed. */
    void onServicesUpdated(List<PremiumService> services);

    /** The subscription of {@code service} changed; {@code error} when the request failed. */
    void onSubscriptionUpdated(PremiumService service, boolean error);

    /** Same as {@link #onServicesUpdated}, once every service's details were asked for. */
    default void onPremiumServicesLoaded(List<PremiumService> services) {
        onServicesUpdated(services);
    }

    /** Same as {@link #onServicesUpdated}. */
    default void onServicesListUpdated(List<PremiumService> services) {
        onServicesUpdated(services);
    }

    /** Same as {@link #onSubscriptionUpdated}. */
    default void onSubscriptionResult(PremiumService service, boolean error) {
        onSubscriptionUpdated(service, error);
    }

    /** The state of {@code service} changed. */
    default void onServiceUpdated(PremiumService service) {
        onSubscriptionUpdated(service, false);
    }
}
