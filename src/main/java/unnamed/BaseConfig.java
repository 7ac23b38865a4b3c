package unnamed;

/**
 * A configuration; {@link Default} is the configuration used when nothing else is given.
 */
public abstract class BaseConfig {

    /** The default configuration. */
    public static class Default extends BaseConfig {
    }
}
