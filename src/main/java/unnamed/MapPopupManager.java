package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Shows the popup of a location picked on the map, above the view that stands for it; the popup's
 * view comes from a {@link PopupAdapter}. One popup at a time: showing another closes the first.
 */
public final class MapPopupManager {

    /** Makes the view of the popup of a location. */
    public interface PopupAdapter {
        @NonNull
        View createView(@NonNull LocationResult item);
    }

    @NonNull
    private final PopupAdapter adapter;
    @Nullable
    private PopupWindow popup;

    public MapPopupManager(@NonNull PopupAdapter adapter) {
        this.adapter = adapter;
    }

    /** Shows the popup of {@code item} under {@code anchor}; a tap outside it closes it. */
    public void show(@NonNull View anchor, @NonNull LocationResult item) {
        dismiss();
        PopupWindow window = new PopupWindow(adapter.createView(item),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        window.setOutsideTouchable(true);
        window.showAsDropDown(anchor);
        popup = window;
    }

    /** Closes the popup shown, if any. */
    public void dismiss() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }
}
