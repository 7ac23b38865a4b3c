package unnamed;

/** The premium services manager that {@link com.ixvano.android.msg.premiumservices.PremiumServicesManager#getInstance} hands out. */
public interface PremiumServicesManager {
}
