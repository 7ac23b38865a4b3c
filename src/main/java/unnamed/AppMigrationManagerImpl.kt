package unnamed

import com.ixvano.android.msg.control.AppMigrationManager

/**
 * The app's data migration: [migrationState] is the state of the migration from an older
 * installation, kept in the application's preferences (0 while none was started; 2 while the
 * migrated data is being brought in, when settings missing on the settings server are cleared).
 */
class AppMigrationManagerImpl private constructor() : AppMigrationManager {

    var migrationState: Int
        get() = PreferenceStore.getInstance(false).getInt(KEY_STATE, 0)
        set(value) = PreferenceStore.getInstance(false).putInt(KEY_STATE, value)

    companion object {
        private const val KEY_STATE = "app_migration_state"

        @JvmStatic
        val instance: AppMigrationManagerImpl by lazy { AppMigrationManagerImpl() }
    }
}
