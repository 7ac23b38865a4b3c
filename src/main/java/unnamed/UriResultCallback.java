/*
 * Holds a call-log fragment, URI and refresh flag, and when a URI result arrives with a true flag
 * posts a call action for the stored URI. The URI passed to the callback is ignored in favour of
 * the one given at construction.
 */
package unnamed;

import com.ixvano.android.msg.calls.ui.CallsLogFragment;
import com.dortatra.wcl.URI;

public final class UriResultCallback implements CallsRefreshListener {

    public final CallsLogFragment fragment;
    public final URI uri;
    public final boolean forceRefresh;

    public UriResultCallback(CallsLogFragment f, URI u, boolean z) {
        this.fragment = f;
        this.uri = u;
        this.forceRefresh = z;
    }

    @Override
    public final void onUriResult(URI u, boolean z) {
        CallsLogFragment callsLogFragment = this.fragment;
        // Throws NullPointerException early if the fragment is null.
        callsLogFragment.getClass();
        // A false result posts nothing, so handleCallAction runs only for successful results.
        if (z) {
            callsLogFragment.postAction(() ->
                    callsLogFragment.handleCallAction(this.uri, this.forceRefresh));
        }
    }
}
