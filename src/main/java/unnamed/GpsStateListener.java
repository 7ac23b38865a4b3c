package unnamed;

/**
 * Told when the device location providers are switched: enabled when GPS or network location is
 * on, disabled when both are off.
 */
public interface GpsStateListener {
    void onProvidersEnabled();

    void onProvidersDisabled();
}
