package unnamed;

/**
 * Stub server wrapper for Map loaded callback calls.
 */
public final class MapLoadedCallbackStub extends Stub {

	public final MapListeners.OnMapLoadedListener listener;

	public MapLoadedCallbackStub(MapListeners.OnMapLoadedListener listener) {
		// The descriptor names the callback interface this stub answers for.
		super("com.google.android.gms.maps.internal.IOnMapLoadedCallback");
		this.listener = listener;
	}

}
