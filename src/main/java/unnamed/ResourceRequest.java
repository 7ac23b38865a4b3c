package unnamed;

/**
 * A request for a resource to be loaded; a {@link ResourceLoader} tells by the request's type
 * whether it handles it.
 */
public interface ResourceRequest {
}
