/*
 * When the target view reports its size, computes a tile size from that width and height and loads
 * the enriched-call map image for the stored GeoURI's coordinates into the ImageView.
 */
package unnamed;

import android.widget.ImageView;

import com.dortatra.wcl.GeoURI;

public final class MapImageCallback implements SizeListener {
	public final ImageView imageView;
	public final GeoURI geoUri;

	public MapImageCallback(ImageView imageView, GeoURI geoUri) {
		this.imageView = imageView;
		this.geoUri = geoUri;
	}

	@Override
	public final void onSizeChanged(int width, int height) {
		final TileSize calculateImageSize = EnrichedCallUtils.calculateImageSize(width, height);
		final GeoURI geoUri = this.geoUri;
		EnrichedCallUtils.loadEnrichedCallLocation(this.imageView, geoUri.getLatitude(), geoUri.getLongitude(), calculateImageSize.width, calculateImageSize.height, null);
	}
}
