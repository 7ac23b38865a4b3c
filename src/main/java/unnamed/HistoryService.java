package unnamed;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.HistoryAPI;

public final class HistoryService implements PreviewEventListener {

  public final int mode;

  public HistoryService(int mode) {
    this.mode = mode;
  }

  public static int hashStep(int value, int hash, int multiplier) {
    // Integer.hashCode returns the value itself. So value 3, hash 1 and multiplier 31 give (3 + 1)
    // * 31 = 124.
    return (Integer.hashCode(value) + hash) * multiplier;
  }

  /**
   * Get history API associated with CoreAPI object.
   *
   * @return HistoryAPI object.
   */
  /** The history API under the name the media screens use. */
  public static HistoryAPI getInstance() {
    return getHistoryApi();
  }

  /** The history API; the same as {@link #getInstance()}. */
  public static HistoryAPI instance() {
    return getInstance();
  }

  public static HistoryAPI getHistoryApi() {
    return COMLibApp.comLibCoreInstance().apis().history();
  }

  public static void appendAndLog(StringBuilder builder, String first, String second, String tag,
      String subTag) {
    // The builder's whole content is logged, including any text it already held.
    builder.append(first);
    builder.append(second);
    Logger.log(tag, subTag, builder.toString());
  }

  @Override
  public boolean isEnabled() {
    switch (mode) {
      // Mode 1 only refreshes capabilities and always reports disabled.
      case 1:
        DeviceCapabilities.refresh();
        return false;
      default:
        return DeviceCapabilities.isAvailable();
    }
  }

  /** The same as {@link #getHistoryApi()}. */
  public static HistoryAPI getApi() {
    return getHistoryApi();
  }
}
