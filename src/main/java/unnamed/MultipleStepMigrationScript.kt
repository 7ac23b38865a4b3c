package unnamed

import android.database.sqlite.SQLiteException
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Convenience class that combines multiple [DatabaseMigrationCallback] instances into one,
 * such that only the steps that are still pending are run.
 *
 * @param steps the single migration callbacks that are part of this callback.
 */
class MultipleStepMigrationScript(vararg val steps: DatabaseMigrationCallback) :
    DatabaseMigrationCallback {
    var pendingSteps: List<DatabaseMigrationCallback>? = null

    /**
     * {@inheritDoc}
     */
    override fun collectPendingSteps(database: SupportSQLiteDatabase): Boolean {
        val pending = mutableListOf<DatabaseMigrationCallback>()
        steps.forEach { step ->
            if (!step.collectPendingSteps(database)) {
                pending.add(step)
            }
        }
        if (pending.isNotEmpty()) {
            // pendingSteps is only overwritten when something is pending, so an earlier non-null
            // list survives an all-complete check.
            pendingSteps = pending
        }
        return pending.isEmpty()
    }

    /**
     * {@inheritDoc}
     */
    override fun migrate(database: SupportSQLiteDatabase) {
        // A failing step is logged and the remaining steps still run; the failure is not passed on
        // to the caller.
        pendingSteps?.forEach { step ->
            try {
                val time = System.currentTimeMillis()
                step.migrate(database)
                Logger.info("MultipleStepMigrationScript", "run.forEach", "$step took ${System.currentTimeMillis() - time}ms to run")
            } catch (exception: SQLiteException) {
                Logger.logException(RuntimeException("Step ${step.javaClass.name} failed", exception))
            }
        }
        // Cleared so that a second migrate call runs nothing until the steps are collected again.
        pendingSteps = null
    }

    override fun toString(): String {
        return "MultipleStepMigrationScript(steps=" + steps.contentToString() + ")"
    }
}
