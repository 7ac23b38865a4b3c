// Stand-in for Firebase Remote Config (firebase-config is not served by any registry here): the
// fetch handler, under the obfuscated member names the app's decompiled fetch code uses
// (a: the installation, c: the executor, g: the metadata client); only those members, and the
// backend's part (the template it serves, set through injectTemplate).
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

/**
 * Fetches the remote config. The Remote Config backend is kept here, in memory for the process:
 * the template of values it serves, null until one is published ({@link #injectTemplate}). A fetch
 * answers the template ({@link FetchResponse#BACKEND_UPDATES_FETCHED}), or without one that the
 * config stored on the device stands ({@link FetchResponse#LOCAL_STORAGE_USED}); the fetch
 * metadata records it. The update listeners (the real-time updates) are told of each template.
 */
public class ConfigFetchHandler {

    /** Told when the backend publishes a template: the keys whose values changed. */
    public interface OnConfigUpdateListener {
        void onUpdate(Set<String> updatedKeys);
    }

    private static volatile Map<String, String> template;
    private static final List<OnConfigUpdateListener> updateListeners = new CopyOnWriteArrayList<>();

    /** Tells {@code listener} of each template the backend publishes. */
    public static void addOnConfigUpdateListener(OnConfigUpdateListener listener) {
        updateListeners.add(listener);
    }

    /**
     * The backend publishes {@code values} as its template (the network's part): the update
     * listeners are told of the keys whose values changed.
     */
    public static void injectTemplate(Map<String, String> values) {
        Map<String, String> previous = template == null ? Collections.emptyMap() : template;
        Map<String, String> next = Collections.unmodifiableMap(new HashMap<>(values));
        template = next;
        Set<String> changed = new java.util.HashSet<>(previous.keySet());
        changed.addAll(next.keySet());
        changed.removeIf(key -> java.util.Objects.equals(previous.get(key), next.get(key)));
        for (OnConfigUpdateListener listener : updateListeners) {
            listener.onUpdate(changed);
        }
    }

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
     * custom headers, at {@code fetchTime}: the backend's template (a map of the values), or, when
     * none was published, that the stored config stands.
     */
    public FetchResponse fetchFromBackend(String installationId, String token, Date fetchTime,
                                          Map<String, String> customHeaders) {
        Map<String, String> values = template;
        if (values == null) {
            return new FetchResponse(FetchResponse.LOCAL_STORAGE_USED, null, null);
        }
        return new FetchResponse(FetchResponse.BACKEND_UPDATES_FETCHED, values, null);
    }
}
