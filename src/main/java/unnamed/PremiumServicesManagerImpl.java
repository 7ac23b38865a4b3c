/*
 * Keeps the premium services list and each service's subscription state, fetched through a JSON
 * POST API built from configuration. refresh drops the list, rebuilds the client and starts
 * fetchPremiumServicesList. That call replaces the list from the server's answer and queues one
 * detail request per service, with servicesCount and fetchInProgress tracking the round. subscribe
 * marks a service pending, sends the request and restores the prior state on failure. State
 * changes go through applySubscriptionResponse or setSubscriptionState, which tell the listeners
 * of the changed service.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import com.dortatra.wcl.Configuration;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the premium service list and notifies listeners; services is null until a list response
 * arrives after each refresh.
 */
public final class PremiumServicesManagerImpl implements PremiumServicesManager, ConfigManager.RegistryListener {
    /**
     * Set by refresh only when configuration is complete. subscribe and fetchPremiumServicesList
     * check only the configuration before using it, so refresh must have run first.
     */
    public PremiumServicesApi api;
    /**
     * True from the start of a list fetch until its round ends; the services screen also reads it
     * to tell loading from empty.
     */
    public boolean fetchInProgress;
    /**
     * Copy-on-write, so listeners may be added or removed while a notification loop iterates over
     * a snapshot.
     */
    public CopyOnWriteArrayList<PremiumServicesListener> listeners;
    /**
     * Copy-on-write: a fetch clears and refills this list while other code may be iterating it,
     * and each iterator sees a snapshot.
     */
    public CopyOnWriteArrayList<PremiumService> services;
    /**
     * The answers still awaited in the current round: set to the list size when the list arrives
     * and counted down by PremiumServiceStatusCallback.
     */
    public int servicesCount;

    /**
     * Each call posts to the base URL itself ("./" resolves against it), and the JSON body tells
     * the server which operation is meant.
     */
    public interface PremiumServicesApi {
        @Headers("Content-Type:application/json")
        @POST("./")
        ApiCall<SubscriptionResponse> subscribe(@Body HttpRequestBody content);

        @Headers("Content-Type:application/json")
        @POST("./")
        ApiCall<ServicesListResponse> listServices(@Body HttpRequestBody content);

        @Headers("Content-Type:application/json")
        @POST("./")
        ApiCall<PremiumServiceDetails> getServiceDetail(@Body HttpRequestBody content);

        @Headers("Content-Type:application/json")
        @POST("./")
        ApiCall<SubscriptionResponse> unsubscribe(@Body HttpRequestBody content);

        @Headers("Content-Type:application/json")
        @POST("./")
        ApiCall<SubscriptionResponse> updateStatus(@Body HttpRequestBody content);
    }

    /**
     * Updates only the first service with the given code; the status integer is used as an ordinal
     * of SubscriptionState, so it must lie in range.
     */
    public static void applySubscriptionResponse(PremiumServicesManagerImpl premiumServicesManager, String str, SubscriptionResponse response) {
        // While the list is null (after a refresh, before its answer), the response has no effect.
        if (premiumServicesManager.services != null) {
            Iterator<PremiumService> it = premiumServicesManager.services.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                PremiumService next = it.next();
                if (next.code.equals(str)) {
                    // Example: status 0 gives NOT_SUBSCRIBED, 1 gives SUBSCRIBED and 2 gives
                    // PENDING_SUBSCRIPTION.
                    next.state = PremiumService.SubscriptionState.values()[response.getStatus()];
                    for (PremiumServicesListener listener : premiumServicesManager.listeners) {
                        // onServiceUpdated defaults to onSubscriptionUpdated(service, false), so
                        // listeners that implement only that method still hear of the change.
                        listener.onServiceUpdated(next);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Premium requests need a URL, username and password all non-empty.
     */
    public static boolean hasPremiumConfig() {
        // TextUtils.isEmpty treats null and empty alike, so an absent value for any of the three
        // keys stops fetch and subscribe.
        return !TextUtils.isEmpty(ConfigManager.instance.getValue("/application/serviceproviderext/premiumfeature/premiumfeatureurl", 0)) && !TextUtils.isEmpty(ConfigManager.instance.getString("/application/serviceproviderext/premiumfeature/premiumfeatureusername", "")) && !TextUtils.isEmpty(ConfigManager.instance.getString("/application/serviceproviderext/premiumfeature/premiumfeaturepassword", ""));
    }

    @Override
    public final void onConfigurationChanged(@NonNull Configuration configuration, boolean fullQuery) {
        AppLog.debug("PremiumServicesManagerImpl", "onConfigurationUpdated", "onConfigurationUpdate");
        // Any configuration change, full or partial, drops the list and fetches again with the
        // current URL and credentials.
        refresh();
    }

    public final void fetchPremiumServicesList() {
        // Without configuration, this returns before fetchInProgress is touched, so no round
        // starts and listeners hear nothing.
        if (!hasPremiumConfig()) {
            AppLog.warn("PremiumServicesManagerImpl", "fetchPremiumServicesList", "Unable to subscribe service. There's no config data available to make a request");
            return;
        }
        // A fetch under way is not started again: two at once would fill the one list twice.
        // Cleared when every listed service has answered, when none is listed, or on failure.
        if (this.fetchInProgress) {
            return;
        }
        this.fetchInProgress = true;
        ServicesListRequest request = new ServicesListRequest();
        JsonConverter converter = new JsonConverterBuilder().create();
        ByteArrayRequestBody body = HttpRequestBody.create(ContentType.Companion.parse("application/json; charset=utf-8"), converter.toJson(request));
        this.api.listServices(body).enqueue(new ApiCallback<ServicesListResponse>() {
            @Override
            public final void onResponse(ApiCall<ServicesListResponse> call, ApiResponse<ServicesListResponse> response) {
                AppLog.debug("PremiumServicesManagerImpl", "fetchPremiumServicesList.onResponse", "Response for get premium service list available");
                ServicesListResponse result = response.body;
                PremiumServicesManagerImpl manager = PremiumServicesManagerImpl.this;
                CopyOnWriteArrayList<PremiumService> current = manager.services;
                // The list is recreated or cleared before filling, so a response replaces, never
                // merges.
                if (current == null) {
                    manager.services = new CopyOnWriteArrayList<>();
                } else {
                    current.clear();
                }
                // A null body leaves an empty list and a count of zero.
                if (result == null) {
                    manager.servicesCount = 0;
                } else {
                    // Each entry becomes a service with only its code and name set. Title,
                    // descriptions and state stay null; getSubscriptionState reads a null state as
                    // pending, while the adapter shows it unchecked and enabled.
                    for (ServiceEntry entry : result.getServices()) {
                        CopyOnWriteArrayList<PremiumService> list = manager.services;
                        String code = entry.getCode();
                        String name = entry.getName();
                        PremiumService service = new PremiumService();
                        service.code = code;
                        service.name = name;
                        // Detail fields start empty and are filled by the per-service detail
                        // request below.
                        service.description = "";
                        service.price = "";
                        service.iconUrl = "";
                        service.termsUrl = "";
                        list.add(service);
                    }
                    // Example: three entries set the count to 3, and three counted answers must
                    // arrive before fetchInProgress clears.
                    manager.servicesCount = manager.services.size();
                }
                // With no service listed (a refused request has no body) no answer follows: the
                // listeners hear of the empty list now.
                if (manager.servicesCount == 0) {
                    manager.fetchInProgress = false;
                    for (PremiumServicesListener listener : manager.listeners) {
                        // onServicesListUpdated defaults to onServicesUpdated, so a listener that
                        // implements only that method gets the empty list.
                        listener.onServicesListUpdated(manager.services);
                    }
                }
                // One detail request is sent per listed service.
                for (PremiumService service : manager.services) {
                    String code = service.code;
                    ServiceRequest detailRequest = new ServiceRequest("Detail", code);
                    JsonConverter detailConverter = new JsonConverterBuilder().create();
                    ByteArrayRequestBody detailBody = HttpRequestBody.create(ContentType.Companion.parse("application/json; charset=utf-8"), detailConverter.toJson(detailRequest));
                    manager.api.getServiceDetail(detailBody).enqueue(new PremiumServiceDetailsCallback(manager, code));
                }
            }

            @Override
            public final void onFailure(ApiCall<ServicesListResponse> call, Throwable error) {
                AppLog.warn("PremiumServicesManagerImpl", "fetchPremiumServicesList.onFailure", "Unable to retrieve premium services list. Reason=" + error.getMessage());
                PremiumServicesManagerImpl manager = PremiumServicesManagerImpl.this;
                manager.fetchInProgress = false;
                // Listeners hear of the list only when no services are known yet.
                if (manager.servicesCount == 0) {
                    manager.fetchInProgress = false;
                    for (PremiumServicesListener listener : manager.listeners) {
                        listener.onServicesListUpdated(manager.services);
                    }
                }
            }
        });
    }

    /**
     * A known service with no state counts as pending; an unknown code counts as not subscribed.
     * Throws if services is still null.
     */
    public final PremiumService.SubscriptionState getSubscriptionState(String str) {
        // Example: a code listed with state SUBSCRIBED returns SUBSCRIBED, and one listed before
        // its status arrived returns PENDING_SUBSCRIPTION.
        for (PremiumService next : this.services) {
            if (next.code.equals(str)) {
                PremiumService.SubscriptionState state = next.state;
                return state == null ? PremiumService.SubscriptionState.PENDING_SUBSCRIPTION : state;
            }
        }
        return PremiumService.SubscriptionState.NOT_SUBSCRIBED;
    }

    /**
     * Clears cached services before rebuilding the client, so stale data is never shown after a
     * config change.
     */
    public final void refresh() {
        // With the list set to null, screens see no list until the new answer arrives, and the
        // count starts the new round from zero.
        this.services = null;
        this.servicesCount = 0;
        if (hasPremiumConfig()) {
            // The base URL is read only here, so a changed URL needs this rebuild; the interceptor
            // reads the credentials on each request.
            PushClient.PushClientBuilder clientBuilder = ConnectionFactory.createBuilder(new HttpServiceInfo("PremiumServices", "", true, true));
            clientBuilder.interceptors.add(new PremiumServicesInterceptor());
            RestClient.Builder restBuilder = new RestClient.Builder();
            restBuilder.client = new PushClient(clientBuilder);
            restBuilder.baseUrl(ConfigManager.instance.getValue("/application/serviceproviderext/premiumfeature/premiumfeatureurl", 0));
            restBuilder.converterFactories.add(new JsonConverterFactory(new JsonConverterBuilder().create()));
            // With incomplete configuration, api keeps its previous client and no fetch starts,
            // which leaves services null.
            this.api = restBuilder.build().create(PremiumServicesApi.class);
            fetchPremiumServicesList();
        }
    }

    public final void subscribe(String str) {
        if (!hasPremiumConfig()) {
            AppLog.warn("PremiumServicesManagerImpl", "subscribePremiumService", "Unable to subscribe service. There's no config data available to make a request");
            return;
        }
        // The prior state is kept so a failed request can restore it.
        PremiumService.SubscriptionState subscriptionState = getSubscriptionState(str);
        // Pending is set first so the adapter locks the switch until an answer or a failure sets
        // the state.
        setSubscriptionState(str, PremiumService.SubscriptionState.PENDING_SUBSCRIPTION);
        ServiceRequest request = new ServiceRequest("Subscribe", str);
        JsonConverter converter = new JsonConverterBuilder().create();
        ByteArrayRequestBody body = HttpRequestBody.create(ContentType.Companion.parse("application/json; charset=utf-8"), converter.toJson(request));
        this.api.subscribe(body).enqueue(new ApiCallback<SubscriptionResponse>() {
            @Override
            public final void onFailure(ApiCall<SubscriptionResponse> call, Throwable error) {
                AppLog.warn("PremiumServicesManagerImpl", "subscribePremiumService.onFailure", "Unable to subscribe premium service=" + str + ". Reason=" + error.getMessage());
                // Restoring the prior state notifies the listeners through setSubscriptionState
                // before the error result below.
                PremiumServicesManagerImpl.this.setSubscriptionState(str, subscriptionState);
                // Listeners get the matching service, or null when none matches, with the error
                // flag set.
                Iterator<PremiumService> it = PremiumServicesManagerImpl.this.services.iterator();
                PremiumService next;
                while (true) {
                    if (!it.hasNext()) {
                        next = null;
                        break;
                    }
                    next = it.next();
                    if (next.code.equals(str)) {
                        break;
                    }
                }
                for (PremiumServicesListener listener : PremiumServicesManagerImpl.this.listeners) {
                    // onSubscriptionResult defaults to onSubscriptionUpdated, so listeners that
                    // implement only that method still get the error flag.
                    listener.onSubscriptionResult(next, true);
                }
            }

            @Override
            public final void onResponse(ApiCall<SubscriptionResponse> call, ApiResponse<SubscriptionResponse> response) {
                StringBuilder builder = new StringBuilder("Response for set subscription. ResponseProduct code=");
                LogHelper.appendAndLog(builder, str, "PremiumServicesManagerImpl", "subscribePremiumService.onResponse");
                // The answer's status sets the new state. If a refresh dropped the list in the
                // meantime, the answer is ignored.
                PremiumServicesManagerImpl.applySubscriptionResponse(PremiumServicesManagerImpl.this, str, response.body);
            }
        });
    }

    /**
     * Changes only the first service with that code and tells the listeners; an unknown code or a
     * null list changes nothing and notifies no one.
     */
    public final void setSubscriptionState(String str, PremiumService.SubscriptionState state) {
        if (this.services != null) {
            Iterator<PremiumService> it = this.services.iterator();
            while (it.hasNext()) {
                PremiumService next = it.next();
                if (next.code.equals(str)) {
                    next.state = state;
                    for (PremiumServicesListener listener : this.listeners) {
                        listener.onServiceUpdated(next);
                    }
                    return;
                }
            }
        }
    }
}
