/*
 * Screen listing the premium services from the services manager, where the user subscribes or
 * unsubscribes through confirmation dialogs. onActivityCreated builds the adapter over the
 * manager's current list. onResume sets the loading, empty or populated state, refreshes the
 * adapter, joins the manager's listeners, requests a fresh list and subscribes to config and
 * registration events; onPause undoes each of these subscriptions. Manager and connection
 * callbacks are handed to runOnUi. A registered flag, saved across recreation, makes a
 * registration event trigger a new fetch only when the user becomes registered.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvano.android.msg.R;
import com.ixvano.android.msg.components.toolbar.CustomToolbar;
import com.ixvano.android.msg.control.ControlManager;
import com.ixvano.android.msg.premiumservices.PremiumServicesManager;
import com.ixvano.android.msg.utils.ConfigUtils;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Session;
import com.dortatra.wcl.api.SessionAPI;
import com.witsoftware.wmc.uicomponents.ProgressWheel;
import com.witsoftware.wmc.uicomponents.recyclerview.ListRecyclerView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Fragment that displays UI to manage premium services.
 */
public final class PremiumServicesFragment extends WmcBaseFragment implements DialogResultListener, PremiumServicesAdapter.Listener,
        ConfigUtils.LifecycleListener, SessionAPI.EventRegistrationCallback {

    /**
     * Last known registration state; onEventRegistration compares against it to detect the change
     * to registered.
     */
    public boolean isRegistered;

    /**
     * Adapter responsible for binding the UI with the data.
     */
    public PremiumServicesAdapter adapter;

    public PremiumServicesFragment() {
        tag = "PremiumServicesFragment";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Get registration state
        ControlManagerImpl controlManager = (ControlManagerImpl) ControlManager.getInstance();
        // A saved bundle without the key falls back to the control manager's current state, the
        // same as a fresh start.
        if (savedInstanceState != null) {
            isRegistered = savedInstanceState.getBoolean("IS_REGISTERED", controlManager.isRegistered());
        } else {
            isRegistered = controlManager.isRegistered();
        }

        if (getView() != null) {
            CustomToolbar toolbar = getView().findViewById(R.id.toolbar);
            toolbar.setTitle(R.string.premium_features);
            toolbar.setNavigationAction(0, new TimerListener(this, 3));
        }

        // Returns here when the fragment is no longer available; the adapter then stays unset, and
        // onResume relies on it being set.
        if (!ActivityStateChecker.isAvailable(this)) {
            return;
        }

        final RecyclerView rv = (ListRecyclerView) getView().findViewById(R.id.rv_content);

        // Setup adapter
        final CopyOnWriteArrayList<PremiumService> services =
                ((PremiumServicesManagerImpl) PremiumServicesManager.getInstance()).services;
        final PremiumServicesAdapter servicesAdapter = new PremiumServicesAdapter();
        // The adapter shares the manager's list object, which can be null before the services are
        // loaded; onResume points it at the current list again.
        servicesAdapter.services = services;
        servicesAdapter.listener = this;
        adapter = servicesAdapter;
        rv.setAdapter(servicesAdapter);
    }

    @Override
    public View onCreateView(final LayoutInflater li, final ViewGroup parent, final Bundle savedInstanceState) {
        return li.inflate(R.layout.premium_services_fragment, parent, false);
    }

    @Override
    public void onServicesUpdated(final List<PremiumService> services) {
        // Hands the work to runOnUi instead of touching views here; subscription, selection and
        // connection events are handled the same way.
        runOnUi(new PremiumServicesLoadedRunnable(3, this, services));
    }

    /**
     * Both visibility helpers look up views through getView(), so the fragment's view must exist
     * when they are called.
     */
    public void setLoadingVisibility(int visibility) {
        ((ProgressWheel) getView().findViewById(R.id.pb_spinner)).setVisibility(visibility);
    }

    public void setEmptyVisibility(int visibility) {
        ((TextView) getView().findViewById(R.id.tv_empty)).setVisibility(visibility);
    }

    @Override
    public void onSubscriptionUpdated(final PremiumService service, final boolean result) {
        runOnUi(new DispatcherRunnable(1, this, service, result));
    }

    @Override
    public void onServiceSelected(final PremiumService service) {
        runOnUi(new ShortcutRegistrar(4, this, service));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Get list of premium services
        final CopyOnWriteArrayList<PremiumService> currentServices =
                ((PremiumServicesManagerImpl) PremiumServicesManager.getInstance()).services;
        // A null list shows the spinner, an empty list shows the empty text, and a populated list
        // hides both.
        if (currentServices == null) {
            // Loading
            setLoadingVisibility(View.VISIBLE);
            setEmptyVisibility(View.GONE);

        } else if (currentServices.isEmpty()) {
            // Empty
            setLoadingVisibility(View.GONE);
            setEmptyVisibility(View.VISIBLE);

        } else {
            // Populated
            setLoadingVisibility(View.GONE);
            setEmptyVisibility(View.GONE);
        }

        // Setup adapter
        final PremiumServicesAdapter adapter = this.adapter;
        // Reuses the adapter created in onActivityCreated and points it at the list read above, so
        // the items shown match the visibility just chosen.
        adapter.services = currentServices;
        adapter.refresh();

        // Subscribe for events
        final PremiumServicesManagerImpl manager = (PremiumServicesManagerImpl) PremiumServicesManager.getInstance();
        AppLog.debug("PremiumServicesManagerImpl", "subscribePremiumServicesEvents", "subscribe | cb=" + this);
        final CopyOnWriteArrayList listeners = manager.listeners;
        // Adding only when absent keeps a single registration even if onResume runs twice without
        // an onPause in between.
        if (!listeners.contains(this)) {
            listeners.add(this);
        }

        // Get the premium services list
        ((PremiumServicesManagerImpl) PremiumServicesManager.getInstance()).fetchPremiumServicesList();

        ConfigUtils.registerListener(this);

        // Subscribe for registration changed
        COMLibApp.comLibInstance().apis().session().subscribeRegistrationEvent(this);
    }

    @Override
    public void onPause() {
        // Unsubscribe for events
        final PremiumServicesManagerImpl manager = (PremiumServicesManagerImpl) PremiumServicesManager.getInstance();
        AppLog.debug("PremiumServicesManagerImpl", "unsubscribePremiumServicesEvents", "unsubscribe | cb=" + this);
        final CopyOnWriteArrayList listeners = manager.listeners;
        // Mirrors onResume: each subscription made there is removed here before the superclass
        // pause runs.
        if (listeners.contains(this)) {
            listeners.remove(this);
        }

        ConfigUtils.unregisterListener(this);

        // Unsubscribe for registration changed
        COMLibApp.comLibInstance().apis().session().unsubscribeRegistrationEvent(this);

        super.onPause();
    }

    @Override
    public void onConnectionChanged(final boolean connected, final boolean wasConnected) {
        runOnUi(new ConnectionChangeRunnable(this, connected));
    }

    @Override
    public void onEventRegistration(Session.SessionState sessionState, Session.SessionRegistrationError error, int cookie, int code) {
        // Check if fragment is registering
        if (!isRegistered && sessionState == Session.SessionState.REG_STATE_REGISTERED) {
            AppLog.debug(tag, "onEventRegistration", "User is registered. Fetching new premium services list.");
            ((PremiumServicesManagerImpl) PremiumServicesManager.getInstance()).fetchPremiumServicesList();
        }

        // Save registration state
        isRegistered = sessionState == Session.SessionState.REG_STATE_REGISTERED;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Read back in onActivityCreated under the same key.
        outState.putBoolean("IS_REGISTERED", isRegistered);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onDialogResult(@NonNull String requestKey, @NonNull String resultKey, @NonNull DialogBundle result) {
        // Check request key
        switch (requestKey) {
            case "com.ixvano.android.msg.PREMIUM_SERVICE_SUBSCRIBE": {
                // Subscribe
                if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE".equals(resultKey)) {
                    final PremiumService service = (PremiumService) result.getValue("com.ixvano.android.msg.PREMIUM_SERVICE");
                    ((PremiumServicesManagerImpl) PremiumServicesManager.getInstance()).subscribe(service.code);
                    return true;

                } else if ("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE".equals(resultKey)) {
                    final PremiumService service = (PremiumService) result.getValue("com.ixvano.android.msg.PREMIUM_SERVICE");
                    adapter.revertSwitch(service);
                    return true;
                }
                break;
            }

            case "com.ixvano.android.msg.PREMIUM_SERVICE_UNSUBSCRIBE": {
                // Unsubscribe
                if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE".equals(resultKey)) {
                    final PremiumService service = (PremiumService) result.getValue("com.ixvano.android.msg.PREMIUM_SERVICE");
                    final PremiumServicesManagerImpl manager = (PremiumServicesManagerImpl) PremiumServicesManager.getInstance();
                    // Without premium config, only a warning is logged; the method still returns
                    // true and the switch is left unchanged.
                    if (!PremiumServicesManagerImpl.hasPremiumConfig()) {
                        AppLog.warn("PremiumServicesManagerImpl", "unsubscribePremiumService",
                                "Unable to unsubscribe service. There's no config data available to make a request");
                    } else {
                        final String serviceId = service.code;
                        // The state before the request is captured and handed to the callback, and
                        // the service is marked PENDING_SUBSCRIPTION while the request runs.
                        final PremiumService.SubscriptionState previousState = manager.getSubscriptionState(serviceId);
                        manager.setSubscriptionState(serviceId, PremiumService.SubscriptionState.PENDING_SUBSCRIPTION);
                        final ServiceRequest request = new ServiceRequest("Unsubscribe", serviceId);
                        final JsonConverter converter = new JsonConverterBuilder().build();
                        // The body is the JSON of a ServiceRequest built from "Unsubscribe" and
                        // the service id, sent as UTF-8 application/json.
                        final ByteArrayRequestBody body = HttpRequestBody.create(
                                ContentType.Parser.parse("application/json; charset=utf-8"), converter.toJson(request));
                        manager.api.unsubscribe(body).enqueue(new UnsubscribeCallback(manager, serviceId, previousState));
                    }
                    return true;

                } else if ("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE".equals(resultKey)) {
                    final PremiumService service = (PremiumService) result.getValue("com.ixvano.android.msg.PREMIUM_SERVICE");
                    adapter.revertSwitch(service);
                    return true;
                }
                break;
            }
        }

        // Unknown request keys, and result keys other than positive or negative, go to the
        // superclass.
        return super.onDialogResult(requestKey, resultKey, result);
    }
}
