/*
 * Holds the in-memory state of one account entry owned by an AppStore. Every getter and setter
 * first passes the store's database worker to AppStore.checkInitialized and then calls its
 * checkThread before touching a field, as the @WorkerThread annotations mark. String setters hand
 * the old and new value to DbUtils.update before assigning, while the long and boolean setters
 * only assign. takePendingToken pairs a read with the clearing setter, and setDisplayName and
 * setStatus turn empty strings into null.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.WorkerThread;

/**
 * Cached state of a single account entry; every access is checked against the store's worker thread.
 */
public final class CachedRecord {

    /**
     * Owning store; its database field is the worker that each accessor checks before any other
     * field is read or written.
     */
    public final AppStore store;
    /**
     * Identity of the entry, fixed at construction and checked to be non-empty by the constructor.
     */
    public final String accountId;
    public long updatedTime;
    public long createdTime;
    /**
     * Written through setStatus as either null or a non-empty string; an empty argument is stored
     * as null.
     */
    public String status;
    /**
     * Kept non-negative by setRetryDelay, the only setter here with a range check.
     */
    public long retryDelay;
    /**
     * One-shot value: takePendingToken returns it and resets it to null in the same call.
     */
    public String pendingToken;
    public long version;
    public long revision;
    public long lastAccess;
    public long lastReadTime;
    public long counter;
    public long priority;
    public long sequence;
    public long position;
    public long offset;
    public String remoteId;
    public String secondaryId;
    public boolean enabled;
    public long lastEventTime;
    public long lastSuccessTime;
    public long lastFailureTime;
    /**
     * Same rule as status: setDisplayName stores null in place of an empty string.
     */
    public String displayName;
    public String label;
    public String alias;
    public String summary;
    public boolean dirty;
    public boolean syncPending;

    /**
     * Checks the arguments first, assigns both final fields, and only then runs the same
     * initialization and thread checks that open every getter and setter.
     */
    @WorkerThread
    public CachedRecord(final AppStore store, final String accountId) {
        Preconditions.checkNotNull(store);
        Preconditions.checkNotEmpty(accountId);
        this.store = store;
        this.accountId = accountId;
        final DatabaseWorker database = store.database;
        AppStore.checkInitialized(database);
        database.checkThread();
    }

    /**
     * @see #setRemoteId(String)
     */
    @WorkerThread
    public final String getRemoteId() {
        // Every getter and setter opens with these two checks, and the field access always follows
        // them.
        final DatabaseWorker database = store.database;
        AppStore.checkInitialized(database);
        database.checkThread();
        return remoteId;
    }

    /**
     * @see #setSecondaryId(String)
     */
    @WorkerThread
    public final String getSecondaryId() {
        final DatabaseWorker database = store.database;
        AppStore.checkInitialized(database);
        database.checkThread();
        return secondaryId;
    }

    @WorkerThread
    public final String getAccountId() {
        // accountId is final, yet reading it still goes through the checks like the mutable
        // fields.
        final DatabaseWorker database = store.database;
        AppStore.checkInitialized(database);
        database.checkThread();
        return accountId;
    }

    /**
     * @see #setCounter(long)
     */
    @WorkerThread
    public final long getCounter() {
        final DatabaseWorker database = store.database;
        AppStore.checkInitialized(database);
        database.checkThread();
        return counter;
    }

    /**
     * @see #setVersion(long)
     */
    @WorkerThread
    public final long getVersion() {
        final DatabaseWorker database = store.database;
        AppStore.checkInitialized(database);
        database.checkThread();
        return version;
    }

    /**
     * @see #setRevision(long)
     */
    @WorkerThread
    public final long getRevision() {
        final DatabaseWorker database = store.database;
        AppStore.checkInitialized(database);
        database.checkThread();
        return revision;
    }

    /**
     * @see #setDisplayName(String)
     */
    @WorkerThread
    public final String getDisplayName() {
        final DatabaseWorker database = store.database;
        AppStore.checkInitialized(database);
        database.checkThread();
        return displayName;
    }

    /**
     * @see #setLabel(String)
     */
    @WorkerThread
    public final String getLabel() {
        final DatabaseWorker database = store.database;
        AppStore.checkInitialized(database);
        database.checkThread();
        return label;
    }

    /**
     * @see #setStatus(String)
     */
    @WorkerThread
    public final String getStatus() {
        final DatabaseWorker database = store.database;
        AppStore.checkInitialized(database);
        database.checkThread();
        return status;
    }

    /**
     * @see #setEnabled(boolean)
     */
    @WorkerThread
    public final boolean isEnabled() {
        final DatabaseWorker database = store.database;
        AppStore.checkInitialized(database);
        database.checkThread();
        return enabled;
    }

    /**
     * @see #setLastFailureTime(long)
     */
    @WorkerThread
    public final long getLastFailureTime() {
        final DatabaseWorker database = store.database;
        AppStore.checkInitialized(database);
        database.checkThread();
        return lastFailureTime;
    }

    /**
     * @see #setSummary(String)
     */
    @WorkerThread
    public final String getSummary() {
        final DatabaseWorker database = store.database;
        AppStore.checkInitialized(database);
        database.checkThread();
        return summary;
    }

    @WorkerThread
    public final boolean isSyncPending() {
        // No method in this class sets syncPending or dirty; their values come from writes to the
        // public fields.
        final DatabaseWorker database = store.database;
        AppStore.checkInitialized(database);
        database.checkThread();
        return syncPending;
    }

    @WorkerThread
    public final boolean isDirty() {
        final DatabaseWorker database = store.database;
        AppStore.checkInitialized(database);
        database.checkThread();
        return dirty;
    }

    /**
     * Returns the pending token and clears it.
     *
     * @see #setPendingToken(String)
     */
    @WorkerThread
    public final String takePendingToken() {
        final DatabaseWorker database = store.database;
        AppStore.checkInitialized(database);
        database.checkThread();
        // The token is copied into result before setPendingToken(null) runs; that setter repeats
        // both checks and passes the old token and null to DbUtils.update. A second call in a row
        // returns null.
        final String result = this.pendingToken;
        setPendingToken(null);
        return result;
    }

    @WorkerThread
    public final void setRemoteId(final String value) {
        final DatabaseWorker database = store.database;
        AppStore.checkInitialized(database);
        database.checkThread();
        // DbUtils.update receives the previous remoteId and the new value, so it has to run before
        // the assignment; afterwards both arguments would be the same.
        DbUtils.update(remoteId, value);
        remoteId = value;
    }

    @WorkerThread
    public final void setSecondaryId(final String value) {
        final DatabaseWorker database = store.database;
        AppStore.checkInitialized(database);
        database.checkThread();
        DbUtils.update(secondaryId, value);
        secondaryId = value;
    }

    @WorkerThread
    public final void setDisplayName(final String value) {
        final DatabaseWorker database = store.database;
        AppStore.checkInitialized(database);
        database.checkThread();
        // Normalization example: "" becomes null, so DbUtils.update sees (old, null) and the field
        // ends as null; "abc" passes through unchanged, and null stays null.
        final String tmp = TextUtils.isEmpty(value) ? null : value;
        DbUtils.update(displayName, tmp);
        displayName = tmp;
    }

    @WorkerThread
    public final void setLabel(final String value) {
        final DatabaseWorker database = store.database;
        AppStore.checkInitialized(database);
        database.checkThread();
        DbUtils.update(label, value);
        label = value;
    }

    @WorkerThread
    public final void setAlias(final String value) {
        final DatabaseWorker database = store.database;
        AppStore.checkInitialized(database);
        database.checkThread();
        DbUtils.update(alias, value);
        alias = value;
    }

    @WorkerThread
    public final void setSummary(final String value) {
        final DatabaseWorker database = store.database;
        AppStore.checkInitialized(database);
        database.checkThread();
        DbUtils.update(summary, value);
        summary = value;
    }

    @WorkerThread
    public final void setStatus(final String value) {
        final DatabaseWorker database = store.database;
        AppStore.checkInitialized(database);
        database.checkThread();
        // Same normalization as setDisplayName, done before DbUtils.update so the value it
        // receives matches what is stored.
        final String tmp = TextUtils.isEmpty(value) ? null : value;
        DbUtils.update(status, tmp);
        status = tmp;
    }

    @WorkerThread
    public final void setPendingToken(final String value) {
        final DatabaseWorker database = store.database;
        AppStore.checkInitialized(database);
        database.checkThread();
        // Also reached from takePendingToken with null, which clears the token.
        DbUtils.update(pendingToken, value);
        pendingToken = value;
    }

    @WorkerThread
    public final void setEnabled(final boolean value) {
        final DatabaseWorker database = store.database;
        AppStore.checkInitialized(database);
        database.checkThread();
        // Primitive setters, unlike the String ones, assign directly with no DbUtils.update call.
        this.enabled = value;
    }

    @WorkerThread
    public final void setCreatedTime(final long value) {
        final DatabaseWorker database = store.database;
        AppStore.checkInitialized(database);
        database.checkThread();
        // No ordering between createdTime and updatedTime is enforced; each setter stores its
        // value as given.
        this.createdTime = value;
    }

    @WorkerThread
    public final void setUpdatedTime(final long value) {
        final DatabaseWorker database = store.database;
        AppStore.checkInitialized(database);
        database.checkThread();
        this.updatedTime = value;
    }

    @WorkerThread
    public final void setRetryDelay(final long value) {
        // The argument check runs before the store checks, so a negative value such as -1 fails
        // here before the store is touched; zero passes.
        Preconditions.checkArgument(value >= 0L);
        final DatabaseWorker database = store.database;
        AppStore.checkInitialized(database);
        database.checkThread();
        this.retryDelay = value;
    }

    @WorkerThread
    public final void setLastEventTime(final long value) {
        final DatabaseWorker database = store.database;
        AppStore.checkInitialized(database);
        database.checkThread();
        this.lastEventTime = value;
    }

    @WorkerThread
    public final void setLastSuccessTime(final long value) {
        final DatabaseWorker database = store.database;
        AppStore.checkInitialized(database);
        database.checkThread();
        this.lastSuccessTime = value;
    }

    @WorkerThread
    public final void setLastFailureTime(final long value) {
        final DatabaseWorker database = store.database;
        AppStore.checkInitialized(database);
        database.checkThread();
        this.lastFailureTime = value;
    }

    @WorkerThread
    public final void setLastAccess(final long value) {
        final DatabaseWorker database = store.database;
        AppStore.checkInitialized(database);
        database.checkThread();
        this.lastAccess = value;
    }

    @WorkerThread
    public final void setLastReadTime(final long value) {
        final DatabaseWorker database = store.database;
        AppStore.checkInitialized(database);
        database.checkThread();
        this.lastReadTime = value;
    }

    @WorkerThread
    public final void setPriority(final long value) {
        final DatabaseWorker database = store.database;
        AppStore.checkInitialized(database);
        database.checkThread();
        this.priority = value;
    }

    @WorkerThread
    public final void setCounter(final long value) {
        final DatabaseWorker database = store.database;
        AppStore.checkInitialized(database);
        database.checkThread();
        this.counter = value;
    }

    @WorkerThread
    public final void setSequence(final long value) {
        final DatabaseWorker database = store.database;
        AppStore.checkInitialized(database);
        database.checkThread();
        this.sequence = value;
    }

    @WorkerThread
    public final void setVersion(final long value) {
        final DatabaseWorker database = store.database;
        AppStore.checkInitialized(database);
        database.checkThread();
        // version and revision are assigned independently; nothing here ties one to the other or
        // requires either to increase.
        this.version = value;
    }

    @WorkerThread
    public final void setRevision(final long value) {
        final DatabaseWorker database = store.database;
        AppStore.checkInitialized(database);
        database.checkThread();
        this.revision = value;
    }

    @WorkerThread
    public final void setPosition(final long value) {
        final DatabaseWorker database = store.database;
        AppStore.checkInitialized(database);
        database.checkThread();
        this.position = value;
    }

    @WorkerThread
    public final void setOffset(final long value) {
        final DatabaseWorker database = store.database;
        AppStore.checkInitialized(database);
        database.checkThread();
        // Like the other long setters except setRetryDelay, this accepts any value, negative ones
        // included.
        this.offset = value;
    }

}
