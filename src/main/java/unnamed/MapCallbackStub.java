package unnamed;

/**
 * Binder stub for a maps callback; the same as {@link BaseBinderStub}, under the name the map
 * listener stubs use.
 */
public class MapCallbackStub extends BaseBinderStub {
    public MapCallbackStub(String descriptor) {
        super(descriptor);
    }
}
