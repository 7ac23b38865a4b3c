/*
 * Binder stub registered under the Maps IOnCameraIdleListener descriptor, holding the listener it
 * is created with.
 */
package unnamed;

public final class OnCameraIdleStub extends MapCallbackStub
{
  public final MapListeners.CameraIdleListener listener;
  
  public OnCameraIdleStub(MapListeners.CameraIdleListener listener)
  {
    super("com.google.android.gms.maps.internal.IOnCameraIdleListener");
    this.listener = listener;
  }
}
