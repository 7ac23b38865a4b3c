package unnamed;

/**
 * Settings of a {@link ListLoader}.
 */
public class ListLoaderParams extends LoaderConfig {
}
