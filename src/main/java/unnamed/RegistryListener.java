package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.Configuration;

/**
 * Receives the changes of the COMLib configuration registry and of the registration to the
 * network.
 */
public interface RegistryListener extends ConfigRegistryCallbacks {

    /**
     * The configuration changed.
     *
     * @param toastShown whether a toast with the configuration value has been shown
     */
    default void onComLibConfigurationChanged(@NonNull Configuration configuration, boolean toastShown) {
    }

    /** The registration state changed. */
    default void onRegistrationChanged() {
    }

    @Override
    default void onConfigurationChanged(Configuration configuration, boolean changed) {
        onComLibConfigurationChanged(configuration, changed);
    }

    @Override
    default void onConfigurationUpdated(Configuration configuration, boolean local) {
        onComLibConfigurationChanged(configuration, false);
    }
}
