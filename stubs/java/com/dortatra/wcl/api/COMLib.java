// Stand-in for the COMLib SDK (not served by any registry): one loaded account of the core.
package com.dortatra.wcl.api;

import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.PhoneNumberHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * An account's session: its URI context and number helper, and the event subscriptions that its
 * APIs hand out. A reset account hands its subscriptions on to the new instance.
 */
public class COMLib {
    /** Told how far the first sync of the account's messages has come, in tenths of a percent. */
    public interface SyncProgressChangedCallback {
        void onSyncProgressChanged(long value);
    }

    private final COMLibCore core;
    private final int accountId;
    private final COMLibCore.AccountConfig config;
    private final COMLibCore.AccountInterfaces interfaces;
    private final COMLibURICtx uriContext;
    private final PhoneNumberHelper phoneHelper;
    private final List<Subscriber> subscribers = new ArrayList<>();

    private final APIs apis = new APIs();

    COMLib(COMLibCore core, int accountId, COMLibCore.AccountConfig config, COMLibCore.AccountInterfaces interfaces) {
        this.core = core;
        this.accountId = accountId;
        this.config = config;
        this.interfaces = interfaces;
        this.uriContext = new COMLibURICtx("");
        this.phoneHelper = new PhoneNumberHelper(uriContext);
    }

    public APIs apis() {
        return apis;
    }

    /**
     * Starts the account: a provisioned account registers; one not provisioned yet first asks the
     * user for the phone number and the one-time code (see {@link SessionAPI}). From then on the
     * SMS delivered to the app are received.
     */
    public void start() {
        apis.session().start();
        ConversationAPI.receiveSms(com.dortatra.wcl.COMLibApp.getContext());
    }

    public int getAccountId() {
        return accountId;
    }

    public COMLibURICtx uri() {
        return uriContext;
    }

    public PhoneNumberHelper phoneHelper() {
        return phoneHelper;
    }

    /**
     * Tells {@code callback} how far the sync of the account's messages has come; a callback
     * subscribed again stays subscribed once.
     */
    public EventSubscription subscribeSyncProgressChanged(SyncProgressChangedCallback callback) {
        unsubscribe("SyncProgressChanged", callback);
        return subscribe("SyncProgressChanged", callback);
    }

    /**
     * The network's part: the sync of the account's messages has come to {@code value} tenths of a
     * percent (1000 when done); the subscribed callbacks are told.
     */
    public void injectSyncProgress(long value) {
        for (Object callback : subscribers("SyncProgressChanged")) {
            ((SyncProgressChangedCallback) callback).onSyncProgressChanged(value);
        }
    }

    /** Moves every event subscription of this instance to the given one. */
    public void transferEvents(COMLib target) {
        synchronized (subscribers) {
            synchronized (target.subscribers) {
                target.subscribers.addAll(subscribers);
            }
            for (Subscriber subscriber : subscribers) {
                subscriber.owner = target;
            }
            subscribers.clear();
        }
    }

    COMLibCore core() {
        return core;
    }

    int accountId() {
        return accountId;
    }

    COMLibCore.AccountConfig config() {
        return config;
    }

    COMLibCore.AccountInterfaces interfaces() {
        return interfaces;
    }

    /** Registers a callback for an event of this account. */
    EventSubscription subscribe(String event, Object callback) {
        Subscriber subscriber = new Subscriber(this, event, callback);
        synchronized (subscribers) {
            subscribers.add(subscriber);
        }
        return new EventSubscription(() -> {
            COMLib owner = subscriber.owner;
            synchronized (owner.subscribers) {
                owner.subscribers.remove(subscriber);
            }
        });
    }

    /** Removes every subscription of the callback to the event. */
    void unsubscribe(String event, Object callback) {
        synchronized (subscribers) {
            subscribers.removeIf(subscriber -> subscriber.event.equals(event) && subscriber.callback == callback);
        }
    }

    /** The callbacks currently subscribed to the event. */
    List<Object> subscribers(String event) {
        List<Object> callbacks = new ArrayList<>();
        synchronized (subscribers) {
            for (Subscriber subscriber : subscribers) {
                if (subscriber.event.equals(event)) {
                    callbacks.add(subscriber.callback);
                }
            }
        }
        return callbacks;
    }

    private static final class Subscriber {
        volatile COMLib owner;
        final String event;
        final Object callback;

        Subscriber(COMLib owner, String event, Object callback) {
            this.owner = owner;
            this.event = event;
            this.callback = callback;
        }
    }

    /** The account's APIs, each made on first use. */
    public final class APIs {
        private final java.util.Map<Class<?>, Object> made = new java.util.HashMap<>();

        private synchronized <T> T get(Class<T> type, java.util.function.Function<COMLib, T> make) {
            return type.cast(made.computeIfAbsent(type, t -> make.apply(COMLib.this)));
        }

        public ConversationAPI conversation() {
            return get(ConversationAPI.class, ConversationAPI::new);
        }

        public CallAPI call() {
            return get(CallAPI.class, CallAPI::new);
        }

        public ChatbotAPI chatbot() {
            return get(ChatbotAPI.class, ChatbotAPI::new);
        }

        public SessionAPI session() {
            return get(SessionAPI.class, SessionAPI::new);
        }

        public GroupChatAPI groupChat() {
            return get(GroupChatAPI.class, GroupChatAPI::new);
        }

        public NABAPI nab() {
            return get(NABAPI.class, NABAPI::new);
        }

        public PeerAPI peer() {
            return core.apis().peer();
        }

        public BroadcastAPI broadcast() {
            return get(BroadcastAPI.class, BroadcastAPI::new);
        }

        public GeolocationAPI geolocation() {
            return get(GeolocationAPI.class, GeolocationAPI::new);
        }

        public SIMManagerAPI simManager() {
            return get(SIMManagerAPI.class, SIMManagerAPI::new);
        }

        public CapabilityAPI capability() {
            return get(CapabilityAPI.class, CapabilityAPI::new);
        }

        public PresenceAPI presence() {
            return get(PresenceAPI.class, PresenceAPI::new);
        }

        public ReportAPI report() {
            return get(ReportAPI.class, ReportAPI::new);
        }

        public EnrichedCallingAPI enrichedCalling() {
            return get(EnrichedCallingAPI.class, EnrichedCallingAPI::new);
        }

        public GenericFileTransferAPI genericFileTransfer() {
            return get(GenericFileTransferAPI.class, GenericFileTransferAPI::new);
        }

        public ImageShareAPI imageShare() {
            return get(ImageShareAPI.class, ImageShareAPI::new);
        }

        public VideoShareAPI videoShare() {
            return get(VideoShareAPI.class, VideoShareAPI::new);
        }

        public FileManagerAPI fileManager() {
            return get(FileManagerAPI.class, FileManagerAPI::new);
        }

        public BackupAPI backup() {
            return get(BackupAPI.class, BackupAPI::new);
        }

        public DeviceManagementAPI deviceManagement() {
            return get(DeviceManagementAPI.class, DeviceManagementAPI::new);
        }
    }
}
