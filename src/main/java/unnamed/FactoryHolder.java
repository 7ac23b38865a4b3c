/*
 * Creates one shared IdleTaskScheduler and one shared EventBus when the class is first loaded,
 * exposed through static fields.
 */
package unnamed;

import androidx.annotation.NonNull;

/**
 * Holds shared static instances.
 */
public final class FactoryHolder {
  public static final EventBus secondaryFactory;
  @NonNull
  public final static IdleTaskScheduler primaryFactory;

  static {
    primaryFactory = new IdleTaskScheduler();
    secondaryFactory = new EventBus();
  }

}
