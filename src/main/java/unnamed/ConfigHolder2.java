package unnamed;

/**
 * Holds a default configuration.
 */
public final class ConfigHolder2 {
    public final BaseConfig config;

    public ConfigHolder2(BaseConfig.Default config) {
        this.config = config;
    }
}
