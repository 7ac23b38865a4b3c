package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Builds the view of a setting shown through a custom layout ({@link CustomLayoutRequest}).
 * Subclasses are named by the request's layout class and built with the screen's fragment.
 */
public abstract class SettingProvider {

    /**
     * Creates the view of the given request; the caller adds it to {@code parent}.
     */
    public abstract View createView(ViewGroup parent, CustomLayoutRequest request);
}
