package unnamed;

/**
 * The locale module, as checked by {@link SettingsFactory#verifyModule} before
 * {@link com.ixvano.android.msg.locale.LocaleManager} builds its provider.
 */
public final class LocaleModule implements FeatureModule {

    /** The one instance. */
    public static final LocaleModule DEFAULT = new LocaleModule();

    private LocaleModule() {
    }

    @Override
    public String toString() {
        return "LocaleModule";
    }
}
