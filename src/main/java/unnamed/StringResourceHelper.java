/*
 * Holds two untyped fields whose meaning depends on the constructor. The Context form stores the
 * app Resources and the package name of a known string resource, so getStringResource can look up
 * strings by name in that package. The database form stores the database and a DatabaseAccessor,
 * and on such an instance the casts in getStringResource fail.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvano.android.msg.db.WmcDatabase;

@InternalApi
public final class StringResourceHelper {
    public final Object resources;
    public final Object helper;

    public StringResourceHelper(@NonNull Context context) {
        ArgumentChecks.checkNotNull(context);
        Resources resources = context.getResources();
        this.resources = resources;
        this.helper = resources.getResourcePackageName(PlayServicesStrings.common_google_play_services_unknown_issue);
    }

    @Nullable
    @InternalApi
    public String getStringResource(@NonNull String name) {
        Resources resources = (Resources) this.resources;
        int identifier = resources.getIdentifier(name, "string", (String) this.helper);
        // getIdentifier returns 0 for an unknown name, which maps to null here rather than
        // reaching getString.
        if (identifier == 0) {
            return null;
        }
        return resources.getString(identifier);
    }

    public StringResourceHelper(WmcDatabase wmcDatabase) {
        this.resources = wmcDatabase;
        this.helper = new DatabaseAccessor(wmcDatabase);
    }
}
