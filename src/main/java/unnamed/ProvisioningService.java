package unnamed;

/**
 * The provisioning module as {@link com.ixvano.android.msg.provisioning.ProvisioningManager}
 * hands it out; its one implementation is {@link ProvisioningManagerImpl}, which callers cast to.
 */
public interface ProvisioningService {
}
