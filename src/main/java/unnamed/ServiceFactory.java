package unnamed;

/** Makes a service of the app from the components that a {@link DependencyContainer} holds. */
public interface ServiceFactory {
    Object createPeerListService(DependencyContainer component);
}
