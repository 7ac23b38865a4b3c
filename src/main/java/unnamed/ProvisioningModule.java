package unnamed;

/**
 * The provisioning module, as checked by {@link SettingsFactory#verifyModule} before
 * {@link com.ixvano.android.msg.provisioning.ProvisioningManager} builds its instance.
 */
public final class ProvisioningModule implements FeatureModule {

    /** The one instance. */
    public static final ProvisioningModule MODULE = new ProvisioningModule();

    private ProvisioningModule() {
    }

    @Override
    public String toString() {
        return "ProvisioningModule";
    }
}
