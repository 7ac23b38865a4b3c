package unnamed;

/**
 * The locale provider that {@link com.ixvano.android.msg.locale.LocaleManager} builds: the same
 * object its callers also see as {@link LocaleManagerImpl}.
 */
public final class AppLocaleProvider extends LocaleManagerImpl {
}
