package unnamed;

import androidx.annotation.NonNull;

import com.ixvano.android.msg.db.WmcDatabase;

/**
 * Holds the app's database for the helpers that read from it (see {@link StringResourceHelper}'s
 * database form).
 */
public final class DatabaseAccessor {

    /** The database this accessor reads from. */
    @NonNull
    public final WmcDatabase database;

    public DatabaseAccessor(@NonNull WmcDatabase database) {
        this.database = database;
    }
}
