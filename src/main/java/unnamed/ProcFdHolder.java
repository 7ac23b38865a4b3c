/*
 * Holds a volatile shared instance, an enabled flag that starts true and an int state, next to the
 * process's own file-descriptor directory.
 */
package unnamed;

import java.io.File;

public final class ProcFdHolder
{
  public static final File procFdDir = new File("/proc/self/fd");
  public static volatile ProcFdHolder instance;

  public volatile boolean enabled = true;
  public volatile int state;
}
