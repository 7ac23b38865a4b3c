package unnamed;

/**
 * The FAQ (help pages) module, as {@link ModuleProvider#getFaqManager()} hands it out.
 */
public final class FaqModule implements FeatureModule {

    /** The one instance. */
    public static final FaqModule DEFAULT = new FaqModule();

    private FaqModule() {
    }

    @Override
    public String toString() {
        return "FaqModule";
    }
}
