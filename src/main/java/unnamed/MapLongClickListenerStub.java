/*
 * Binder stub wrapping a map long-click listener under the maps long-click listener interface
 * descriptor.
 */
package unnamed;

public final class MapLongClickListenerStub extends BaseBinderStub {
    public final MapCallbacks.LongClickListener listener;

    public MapLongClickListenerStub(MapCallbacks.LongClickListener listener) {
        super("com.google.android.gms.maps.internal.IOnMapLongClickListener");
        this.listener = listener;
    }
}
