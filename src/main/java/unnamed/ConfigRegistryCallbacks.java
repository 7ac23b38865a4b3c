package unnamed;

import com.dortatra.wcl.Configuration;

/**
 * The callbacks of {@link ConfigManager}'s listeners, each with an empty default so a listener
 * (Kotlin or Java) implements only the ones it wants: {@code onConfigurationUpdated} each time the
 * configuration is loaded or reloaded ({@code local}: it was made on this device, without the
 * provisioning server), {@code onConfigurationChanged} when a value in it changed.
 */
public interface ConfigRegistryCallbacks {
    default void onConfigurationUpdated(Configuration configuration, boolean local) {
    }

    default void onConfigurationChanged(Configuration configuration, boolean changed) {
    }
}
