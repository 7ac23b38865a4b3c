package unnamed;

/**
 * Contract of a fragment layer (see {@link BaseFragmentLayer}); its callers use only the type.
 */
public interface LayerContract {
}
