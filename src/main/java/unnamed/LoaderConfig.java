package unnamed;

/**
 * Settings of a {@link BaseLoader}.
 */
public class LoaderConfig {
}
