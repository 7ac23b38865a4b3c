package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;

import androidx.annotation.NonNull;

@InternalApi
public final class PackageInfoHelper {

    /**
     * The Context for the Application
     */
    @NonNull
    public final Context context;

    /**
     * Initializes a new PackageInfoHelper
     *
     * @param context The Context to use to run the query for the package info
     */
    public PackageInfoHelper(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Calls for the {@link PackageInfo} according to the given package name
     *
     * @param flags       The type of information that is requested about the package
     * @param packageName The name of the package
     * @return The information about the package
     * @throws PackageManager.NameNotFoundException Thrown if the package does not exists.
     */
    @NonNull
    @InternalApi
    public final PackageInfo queryPackageInfo(int flags,
                                              @NonNull String packageName) throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        return pm.getPackageInfo(packageName, flags);
    }

    /**
     * Calls the caller instant app status.
     *
     * @return True if the caller is an instant app, false otherwise.
     */
    @InternalApi
    public final boolean isCallerInstantApp() {
        // When the binder caller is this process, the app's own instant status is checked.
        int callingId = Binder.getCallingUid();
        int myUid = android.os.Process.myUid();
        if (callingId == myUid) {
            return InstantAppChecker.isInstantApp2(this.context);
        }
        // Looking up another caller's instant status needs the Oreo API, so before Oreo a foreign
        // caller is always reported as not instant.
        if (BuildVersionUtils.isAtLeastOreo()) {
            String nameForUid = this.context.getPackageManager().getNameForUid(Binder.getCallingUid());
            // getNameForUid can return null for an unknown uid, and that case counts as not
            // instant.
            if (nameForUid != null && this.context.getPackageManager().isInstantApp(nameForUid)) {
                return true;
            }
        }
        return false;
    }
}
