package unnamed;

/**
 * A named, versioned feature, written as "name/version" in a feature set identifier.
 */
public interface FeatureEntry {

    String getName();

    String getVersion();
}
