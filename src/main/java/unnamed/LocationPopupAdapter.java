/*
 * Builds the popup view for a map location result by inflating the location_popup layout and
 * putting the result's title into its title TextView; each call inflates a new view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixvano.android.msg.R;

/**
 * Creates the view of the location popup.
 */
public final class LocationPopupAdapter implements MapPopupManager.PopupAdapter {
    public final LayoutInflater inflater;

    public LocationPopupAdapter(LayoutInflater layoutInflater) {
        this.inflater = layoutInflater;
    }

    @Override
    public final View createView(LocationResult item) {
        // No parent is given, so the view is returned unattached.
        View view = this.inflater.inflate(R.layout.location_popup, null);
        TextView textView = (TextView) view.findViewById(R.id.title);
        String title = item.getTitle();
        textView.setText(title);
        return view;
    }
}
