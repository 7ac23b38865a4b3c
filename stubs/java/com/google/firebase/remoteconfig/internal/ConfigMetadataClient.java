// Stand-in for Firebase Remote Config (firebase-config is not served by any registry here): the
// fetch metadata of ConfigMetadataClient, under the obfuscated member names the app's decompiled
// fetch code uses; only those members.
package com.google.firebase.remoteconfig.internal;

import android.content.SharedPreferences;

import java.util.Date;

/**
 * Keeps the metadata of the config fetches in SharedPreferences: when the last fetch completed
 * ("last_fetch_time_in_millis", -1 before any) and until when fetching is throttled after failures.
 */
public class ConfigMetadataClient {

    /** The date that stands for "no fetch completed yet" (time -1). */
    public static final Date e = new Date(-1L);

    static final String LAST_FETCH_TIME_IN_MILLIS = "last_fetch_time_in_millis";
    static final String NUM_FAILED_FETCHES = "num_failed_fetches";
    static final String BACKOFF_END_TIME_IN_MILLIS = "backoff_end_time_in_millis";

    /** The preferences the metadata is kept in. */
    public final SharedPreferences a;

    public ConfigMetadataClient(SharedPreferences preferences) {
        this.a = preferences;
    }

    /** The throttling of fetches after failures: the failures in a row and when it ends. */
    public static class BackoffMetadata {
        /** The failed fetches in a row. */
        public final int a;
        /** The end of the throttling; fetches before it fail at once. */
        public final Date b;

        BackoffMetadata(int numFailedFetches, Date backoffEndTime) {
            this.a = numFailedFetches;
            this.b = backoffEndTime;
        }
    }

    /** The current throttling; with no failure its end is {@link #e}, long past. */
    public BackoffMetadata a() {
        synchronized (a) {
            return new BackoffMetadata(a.getInt(NUM_FAILED_FETCHES, 0),
                    new Date(a.getLong(BACKOFF_END_TIME_IN_MILLIS, -1L)));
        }
    }

    /** A fetch completed at {@code fetchTime}: the throttling ends. */
    public void setLastFetchSucceeded(Date fetchTime) {
        synchronized (a) {
            a.edit()
                    .putLong(LAST_FETCH_TIME_IN_MILLIS, fetchTime.getTime())
                    .putInt(NUM_FAILED_FETCHES, 0)
                    .putLong(BACKOFF_END_TIME_IN_MILLIS, -1L)
                    .apply();
        }
    }

    /**
     * A fetch failed: the next ones are throttled until {@code backoffEnd}, and the failures in a
     * row go up by one.
     */
    public void setLastFetchFailed(Date backoffEnd) {
        synchronized (a) {
            a.edit()
                    .putInt(NUM_FAILED_FETCHES, a.getInt(NUM_FAILED_FETCHES, 0) + 1)
                    .putLong(BACKOFF_END_TIME_IN_MILLIS, backoffEnd.getTime())
                    .apply();
        }
    }

    /** The failed fetches in a row. */
    public int getNumFailedFetches() {
        return a().a;
    }
}
