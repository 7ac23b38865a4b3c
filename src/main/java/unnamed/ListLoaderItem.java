package unnamed;

/**
 * One entry of a {@link ContextualListLoader}.
 */
public class ListLoaderItem {
}
