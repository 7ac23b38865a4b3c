/*
 * Draws a contact's loaded avatar into a bitmap of the marker's size and turns it into the icon of
 * that contact's map marker. The icon is stored both on the marker options and on the live marker.
 * A cleared load changes nothing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;
import com.google.android.gms.maps.model.BitmapDescriptor;

/** Puts a contact's avatar, once loaded, on the contact's marker of a shared map as its icon. */
public final class ImageCallback implements ImageSource {
    public final MyLocationMarker locationMarker;
    public final ImageSize size;
    public final MapCanvas map;

    public ImageCallback(MyLocationMarker locationMarker, ImageSize size, MapCanvas map) {
        this.locationMarker = locationMarker;
        this.size = size;
        this.map = map;
    }

    @Override
    public void onLogoLoaded(@NonNull Drawable drawable) {
        // With no marker placed yet there is nothing to update, so the drawable is dropped.
        if (locationMarker.marker == null) {
            return;
        }
        // Bitmap.createBitmap rejects sizes below 1, so a zero size is raised to 1; for example, a
        // 0 x 48 size gives a 1 x 48 bitmap.
        int width = Math.max(1, size.width);
        int height = Math.max(1, size.height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        BitmapDescriptor icon = LocationUtils.INSTANCE.createMarkerIcon(COMLibApp.getContext(), bitmap);
        // When the helper gives no icon, both the options and the marker keep their old icon.
        if (icon != null) {
            locationMarker.options.icon = icon;
            locationMarker.marker.setIcon(icon);
        }
    }

    @Override
    public void onLoadCleared() {
    }
}
