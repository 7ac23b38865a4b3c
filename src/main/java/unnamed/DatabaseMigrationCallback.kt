package unnamed

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * One step of a database schema migration: a check that tells whether the step is already applied
 * on the given database, and the action that applies it.
 *
 * The steps name their check and their action in different ways (the check: [collectPendingSteps],
 * [canDowngrade], [isDowngradeAllowed], [shouldDropTables], [shouldRecreate], [applyMigrations],
 * [needsMigration], [isApplicable], [hasServerIdColumn]; the action: [migrate], [dropBotTable],
 * [createDatabase], [createTables]); they are one check and one action. A step overrides one name
 * of each; the others keep their defaults (check: false, action: nothing), so [collectPendingSteps]
 * and [migrate] reach whichever one the step overrides.
 */
interface DatabaseMigrationCallback {

    /**
     * True when this step is already applied on [database] and must not run; false when it is
     * still pending. Gives true when any of the step's checks does.
     */
    fun collectPendingSteps(database: SupportSQLiteDatabase): Boolean =
        canDowngrade(database) || isDowngradeAllowed(database) || shouldDropTables(database) ||
            shouldRecreate(database) || applyMigrations(database) || needsMigration(database) ||
            isApplicable(database) || hasServerIdColumn(database)

    /** Applies this step on [database]: runs whichever action the step overrides. */
    fun migrate(database: SupportSQLiteDatabase) {
        dropBotTable(database)
        createDatabase(database)
        createTables(database)
    }

    /** See [collectPendingSteps]. */
    fun canDowngrade(db: SupportSQLiteDatabase): Boolean = false

    /** See [collectPendingSteps]. */
    fun isDowngradeAllowed(db: SupportSQLiteDatabase): Boolean = false

    /** See [collectPendingSteps]. */
    fun shouldDropTables(db: SupportSQLiteDatabase): Boolean = false

    /** See [collectPendingSteps]. */
    fun shouldRecreate(db: SupportSQLiteDatabase): Boolean = false

    /** See [collectPendingSteps]. */
    fun applyMigrations(db: SupportSQLiteDatabase): Boolean = false

    /** See [collectPendingSteps]. */
    fun needsMigration(db: SupportSQLiteDatabase): Boolean = false

    /** See [collectPendingSteps]. */
    fun isApplicable(database: SupportSQLiteDatabase): Boolean = false

    /** See [collectPendingSteps]. */
    fun hasServerIdColumn(db: SupportSQLiteDatabase): Boolean = false

    /** See [migrate]. */
    fun dropBotTable(db: SupportSQLiteDatabase) {}

    /** See [migrate]. */
    fun createDatabase(db: SupportSQLiteDatabase) {}

    /** See [migrate]. */
    fun createTables(db: SupportSQLiteDatabase) {}

    /** True when [database] holds a table named [tableName]. */
    fun hasColumn(database: SupportSQLiteDatabase, tableName: String): Boolean =
        TableColumnChecker.hasTable(database, tableName)
}
