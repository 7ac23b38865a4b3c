/*
 * Wraps a BaseConfig.Default and exposes it as the wider BaseConfig type.
 */
package unnamed;

/**
 * Holds a default configuration.
 */
public final class DefaultConfigHolder {
    public final BaseConfig config;

    public DefaultConfigHolder(BaseConfig.Default config) {
        this.config = config;
    }
}
