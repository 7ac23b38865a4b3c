package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixvano.android.msg.location.db.LocationAddress;

/**
 * Shows the address of a contact's location on the chat details' presence block once it has been
 * found (off the main thread): the line is set on the UI thread, and hidden when no address text
 * could be made.
 */
public final class AddressResolvedCallback implements LocationManagerImpl.AddressListener {

    public final Object provider;
    public final TextView locationView;

    public AddressResolvedCallback(Object provider, TextView locationView) {
        this.provider = provider;
        this.locationView = locationView;
    }

    @Override
    public void onAddressResolved(LocationAddress address) {
        final String text = address == null ? "" : AddressFormatter.format(address.country, address.locality);
        locationView.post(() -> {
            if (TextUtils.isEmpty(text)) {
                locationView.setVisibility(View.GONE);
            } else {
                locationView.setVisibility(View.VISIBLE);
                locationView.setText(text);
            }
        });
    }
}
