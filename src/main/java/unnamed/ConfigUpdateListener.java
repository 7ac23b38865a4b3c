package unnamed;

import com.dortatra.wcl.Configuration;

/**
 * The callbacks of {@link ConfigManager.RegistryListener}, written in Java so that their empty
 * defaults are Java default methods and Java listeners implement only the ones they use:
 * {@code onUpdated} each time the configuration is loaded or reloaded (by default what
 * {@code onConfigurationUpdated} does), plus those of {@link ConfigRegistryCallbacks}.
 */
public interface ConfigUpdateListener extends ConfigRegistryCallbacks {

    /** The configuration has been loaded or reloaded; by default what {@link #onConfigUpdated} does. */
    default void onUpdated() {
        onConfigUpdated();
    }

    /** The configuration has been loaded or reloaded (the form some listeners implement). */
    default void onConfigUpdated() {
    }

    /** Remote config values changed (the remote config's update callback). */
    default void onUpdate(ConfigUpdate configUpdate) {
    }

    /** Remote config updates failed (the remote config's update callback). */
    default void onError(ConfigError error) {
    }

    @Override
    default void onConfigurationUpdated(Configuration configuration, boolean local) {
        onUpdated();
    }
}
