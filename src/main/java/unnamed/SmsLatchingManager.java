/*
 * Declares a contract keyed by chat URI: SmsLatchingListener observers are added and removed, and
 * callers report when work for a URI starts, progresses, completes, or is cancelled.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.URI;

public interface SmsLatchingManager {
   void addObserver(@NonNull SmsLatchingListener observer);

   void removeObserver(@NonNull SmsLatchingListener observer);

   void onStarted(@NonNull URI uri);

   void onCompleted(@NonNull URI uri, @Nullable ChatNotificationCallback info);

   boolean isCancelable(@NonNull URI uri);

   void onCancelled(@NonNull URI uri);

   void onProgress(@NonNull URI uri, int progress);
}
