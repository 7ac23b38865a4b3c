package unnamed

import android.os.Bundle

/**
 * A fragment of the sticker store; its parent ([StoreFragmentListener]) may handle it, and its
 * toolbar is found in its activity or parent ([StoreUtils.findToolbar]).
 */
abstract class StoreFragment : BaseFragment() {

    /** The arguments describing what this store fragment shows. */
    open fun getFragmentArgs(): Bundle? = arguments
}
