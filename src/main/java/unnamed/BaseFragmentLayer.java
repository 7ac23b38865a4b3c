/*
 * Abstract base that joins BaseLayer with the LayerContract interface and adds no members of its
 * own.
 */
package unnamed;

public abstract class BaseFragmentLayer extends BaseLayer implements LayerContract {

}
