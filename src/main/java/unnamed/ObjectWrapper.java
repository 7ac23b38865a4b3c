package unnamed;

/**
 * A handle of an object of the maps service (such as a camera update), returned by its remote
 * factories and handed out through a {@link ResultProvider}.
 */
public interface ObjectWrapper extends RemoteObjectWrapper, ResultSource {
}
