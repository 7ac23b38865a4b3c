package unnamed;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Status;

/**
 * Interface for classes that holds a gms status
 */
public interface StatusHolder {
  /**
   * Retrieves status
   *
   * @return status
   */
  @NonNull
  Status getStatus();
}
