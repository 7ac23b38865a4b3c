package unnamed;

/** A component that tells the platform the app runs on (its user agent), given to the heart-beat service. */
public interface PlatformInfo {
}
