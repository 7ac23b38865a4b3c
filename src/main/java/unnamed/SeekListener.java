/*
 * On every seek, asks the shared async HTTP handler to cancel work for the held fragment, ignoring
 * both seek times.
 */
package unnamed;

public final class SeekListener implements DataSink {

  public final Extractor source;
  public final WmcBaseFragment listener;

  public SeekListener(Extractor source, WmcBaseFragment listener) {
    this.source = source;
    this.listener = listener;
  }

  @Override
  public void seek(long positionUs, long timeUs) {
    AsyncHttpRequestHandler.instance.cancel(listener);
  }
}
