// Stand-in for Firebase Remote Config (firebase-config is not served by any registry here): the
// fetch handler, under the obfuscated member names the app's decompiled fetch code uses
// (a: the installation, c: the executor, g: the metadata client); only those members.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;

/**
 * Fetches the remote config. There is no Remote Config backend here: a fetch answers that the
 * config stored on the device stands ({@link FetchResponse#LOCAL_STORAGE_USED}), and the fetch
 * metadata records it.
 */
public class ConfigFetchHandler {

    /** The app installation a fetch is made for: its id and its auth token. */
    public static class Installation {
        private final android.content.SharedPreferences preferences;

        public Installation(android.content.SharedPreferences preferences) {
            this.preferences = preferences;
        }

        /** The installation's id, made once and kept. */
        public Task<String> getId() {
            synchronized (preferences) {
                String id = preferences.getString("installation_id", null);
                if (id == null) {
                    id = UUID.randomUUID().toString();
                    preferences.edit().putString("installation_id", id).apply();
                }
                return Tasks.forResult(id);
            }
        }

        /** The installation's auth token: none without a backend to issue one. */
        public Task<String> getToken() {
            return Tasks.forResult("");
        }
    }

    /** The result of a fetch: its status, the config fetched and its template version. */
    public static class FetchResponse {
        /** The backend sent a config with updates. */
        public static final int BACKEND_UPDATES_FETCHED = 0;
        /** The backend had no updates. */
        public static final int BACKEND_HAS_NO_UPDATES = 1;
        /** No fetch was made: the config stored on the device stands. */
        public static final int LOCAL_STORAGE_USED = 2;

        private final int status;
        private final Object fetchedConfigs;
        private final String lastFetchETag;

        public FetchResponse(int status, Object fetchedConfigs, String lastFetchETag) {
            this.status = status;
            this.fetchedConfigs = fetchedConfigs;
            this.lastFetchETag = lastFetchETag;
        }

        public int getStatus() {
            return status;
        }

        public Object getFetchedConfigs() {
            return fetchedConfigs;
        }

        public String getLastFetchETag() {
            return lastFetchETag;
        }
    }

    /** The installation fetches are made for. */
    public final Installation a;
    /** The executor the fetch steps run on. */
    public final Executor c;
    /** The fetch metadata. */
    public final ConfigMetadataClient g;

    public ConfigFetchHandler(Installation installation, Executor executor, ConfigMetadataClient metadataClient) {
        this.a = installation;
        this.c = executor;
        this.g = metadataClient;
    }

    /**
     * Fetches the config for the installation {@code installationId} with {@code token} and the
     * custom headers, at {@code fetchTime}. Without a backend the stored config stands.
     */
    public FetchResponse fetchFromBackend(String installationId, String token, Date fetchTime,
                                          Map<String, String> customHeaders) {
        return new FetchResponse(FetchResponse.LOCAL_STORAGE_USED, null, null);
    }
}
