package com.ixvano.android.msg;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Configuration;
import com.dortatra.wcl.CoreConfig;
import com.dortatra.wcl.UserInputInterface;
import com.dortatra.wcl.api.COMLibCore;
import com.dortatra.wcl.api.settings.AppSettingsInterface;
import com.dortatra.wcl.api.settings.GlobalSettingsInterface;
import com.ixvano.android.msg.calls.CallsManager;
import com.ixvano.android.msg.calls.receiver.RingerModeReceiver;
import com.ixvano.android.msg.capabilities.CapabilitiesManager;
import com.ixvano.android.msg.chatbots.ChatbotsManager;
import com.ixvano.android.msg.chats.ChatManager;
import com.ixvano.android.msg.chats.SyncManager;
import com.ixvano.android.msg.chats.chatlist.ChatListManager;
import com.ixvano.android.msg.chats.counters.UnreadCounterManager;
import com.ixvano.android.msg.contacts.ContactManager;
import com.ixvano.android.msg.filetransfer.FileTransferManager;
import com.ixvano.android.msg.location.LocationManager;
import com.ixvano.android.msg.notifications.NotificationHelper;
import com.ixvano.android.msg.presence.PresenceManager;
import com.ixvano.android.msg.provisioning.ProvisioningManager;
import com.ixvano.android.msg.push.PushNotificationsManager;
import com.ixvano.android.msg.settings.SettingsManager;
import com.witsoftware.wmc.adjust.WmcAdjust;

import java.io.File;

import unnamed.AdjustManager;
import unnamed.AppInstance;
import unnamed.AppSettings;
import unnamed.AppState;
import unnamed.CallsManagerImpl;
import unnamed.ConfigManager;
import unnamed.ConfigRegistryCallbacks;
import unnamed.ControlManagerImpl;
import unnamed.DateTimeFormatter;
import unnamed.FcdCacheHolder;
import unnamed.FirebaseConfigs;
import unnamed.ForegroundConfigListener;
import unnamed.AppLog;
import unnamed.LowMemoryNotifier;
import unnamed.NabContactManager;
import unnamed.NotificationBannerManager;
import unnamed.PreferenceStore;
import unnamed.PresenceManagerImpl;
import unnamed.ProvisioningUserInput;
import unnamed.RemoteConfigManager;
import unnamed.RemoteConfigProvider;
import unnamed.SettingsFactory;
import unnamed.SmsLatchingController;
import unnamed.UncheckedMessagesManager;
import unnamed.UnreadCounterManagerImpl;

/**
 * The application. On top of {@link COMLibApp} (which loads COMLib, starts its looper and, with
 * the legacy API, creates the core and the default account) it gives COMLib the app's settings,
 * file locations and user input ({@link ProvisioningUserInput}), then starts the app's managers:
 * the notifications (restoring those of an earlier run), the provisioning manager, so it follows
 * the engine from the start, then the control manager, which starts the account, and the chat and
 * chatbot managers. It also relays low-memory notices to the caches registered
 * in {@link #lowMemoryNotifier}.
 *
 * <p>The static members are read all over the app: {@link #instance}, {@link #c} and
 * {@link #appContext} once the application is created; the state flags as the start goes on.
 */
public class WmcApplication extends COMLibApp {

    private static final String TAG = "WmcApplication";

    /** The application, set when it is created. */
    public static WmcApplication instance;

    /** The application context, set when the application is created. */
    public static Context c;

    /** The application context (the same as {@link #c}). */
    public static Context appContext;

    /** The caches that empty themselves when the system runs low on memory. */
    public static final LowMemoryNotifier lowMemoryNotifier = new LowMemoryNotifier();

    /** The application's creation has begun. */
    public static volatile boolean isStarted;

    /** COMLib is loaded and set up. */
    public static volatile boolean ready;

    /** The same as {@link #ready}. */
    public static volatile boolean isReady;

    /** The application and its managers are started. */
    public static volatile boolean initialized;

    /** The same as {@link #initialized}. */
    public static volatile boolean isInitialized;

    /** The same as {@link #initialized}. */
    public static volatile boolean flag;

    /** The application is a debuggable build. */
    public static volatile boolean isDebug;

    /** The same as {@link #isDebug}. */
    public static volatile boolean debugEnabled;

    /** The configuration enables enriched calling; follows each configuration update. */
    public static volatile boolean enrichedCallEnabled;

    private final AppSettingsInterface appSettings = new AppSettingsInterface() {
    };

    private final GlobalSettingsInterface globalSettings = new GlobalSettingsInterface() {
        @Override
        public String getTemporaryFilesPath() {
            return getCacheDir().getAbsolutePath();
        }

        @Override
        public String getReceivedFilesPath() {
            File root = getExternalFilesDir(null);
            if (root == null) {
                root = getFilesDir();
            }
            return new File(root, "Received_Files").getAbsolutePath();
        }

        @Override
        public String getPrivateFilesPath() {
            return getFilesDir().getAbsolutePath();
        }
    };

    /**
     * Made when COMLib first asks for it, once the application context exists: making it starts
     * the provisioning manager.
     */
    private UserInputInterface userInput;

    private final ConfigRegistryCallbacks configListener = new ConfigRegistryCallbacks() {
        @Override
        public void onConfigurationUpdated(Configuration configuration, boolean local) {
            enrichedCallEnabled = ConfigManager.INSTANCE.isEnrichedCallingEnabled();
        }

        @Override
        public void onConfigurationChanged(Configuration configuration, boolean changed) {
            enrichedCallEnabled = ConfigManager.INSTANCE.isEnrichedCallingEnabled();
        }
    };

    @Override
    public void onCreate() {
        instance = this;
        c = getApplicationContext();
        appContext = c;
        boolean debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        isDebug = debuggable;
        debugEnabled = debuggable;
        isStarted = true;

        // Loads COMLib, starts its looper and sets the core and the default account up.
        super.onCreate();
        ready = COMLibApp.isCOMLibLoaded();
        isReady = ready;
        AppLog.info(TAG, "onCreate", "COMLib loaded=" + ready + ", debug=" + debuggable);

        // Follows whether any screen of the app is visible.
        registerActivityLifecycleCallbacks(AppState.getInstance());
        ConfigManager.INSTANCE.addListener(configListener);
        // The foreground service's ongoing notification follows configuration updates.
        ConfigManager.INSTANCE.addListener(new ForegroundConfigListener());
        enrichedCallEnabled = ConfigManager.INSTANCE.isEnrichedCallingEnabled();

        startManagers();

        initialized = true;
        isInitialized = true;
        flag = true;
    }

    /**
     * Starts the managers: the notifications, the calls, presence, capabilities and contacts modules, the provisioning
     * manager (it follows the engine and the account's registration) before the control manager,
     * which starts the account, the settings, then the chat and chatbot managers, the wait for the
     * messages of the pushes stored by earlier runs (once the account registers), the chat lists'
     * reload broadcast and the chat list's banner.
     */
    private void startManagers() {
        // The date formatter follows the locale and theme managers and, through its receivers,
        // the device's time zone and clock.
        DateTimeFormatter.getInstance();
        // Restores the notifications of an earlier run; the notification receivers wait for it.
        NotificationHelper.getInstance();
        // The calls, presence and contacts modules the screens get through getInstance.
        CallsManager.setInstance(new CallsManagerImpl());
        // The ringer mode the calls follow, kept while the app runs.
        registerReceiver(new RingerModeReceiver(), new android.content.IntentFilter(android.media.AudioManager.RINGER_MODE_CHANGED_ACTION));
        PresenceManager.setInstance(new PresenceManagerImpl());
        CapabilitiesManager.setInstance(new FcdCacheHolder("CapabilitiesManager"));
        ContactManager.setInstance(new NabContactManager());
        AdjustManager.INSTANCE.setAdjustApiInstance(new WmcAdjust());
        ProvisioningManager.getInstance();
        // The chat list's sync progress follows the engine's message sync once the engine is ready.
        ControlManagerImpl.getInstance().addStateListener(SyncManager.getInstance());
        ControlManagerImpl.getInstance().initialize(0, false);
        // The settings tree (res/xml/app_settings) with the settings' definitions; they follow the control manager.
        ((AppSettings) SettingsManager.getInstance()).registerSettings(SettingsFactory.Companion.buildGroupSettings());
        ChatManager.getInstance();
        ChatbotsManager.getInstance();
        // The SMS latching follows the peers' messages: an SMS from the peer of an RCS chat latches it to SMS.
        SmsLatchingController.getInstance();
        // The notifications of incoming messages, group chats, chatbot messages, files and locations.
        ChatManager.subscribeNotifications();
        ChatbotsManager.subscribeNotifications();
        FileTransferManager.subscribeNotifications();
        LocationManager.subscribeNotifications();
        PushNotificationsManager.start();
        // The chat list tabs' badges follow the incoming messages and the conversations with unread
        // messages.
        COMLibApp.comLibInstance().apis().conversation().subscribeEventMessageAdded(message -> {
            if (message != null && message.getIncoming()) {
                UncheckedMessagesManager.INSTANCE.handleNewChatMessage(message);
            }
        });
        ((UnreadCounterManagerImpl) UnreadCounterManager.getInstance()).addListener(UncheckedMessagesManager.INSTANCE);
        // The chat lists load again when chats were loaded into the history.
        ChatListManager.getInstance().registerReceiver(this);
        // The chat list's banner follows the remote configuration and the banner the user closed.
        FirebaseConfigs.addListener(NotificationBannerManager.INSTANCE);
        PreferenceStore.getInstance(false).addListener("notification_banner_last_banner_closed_hash",
                NotificationBannerManager.INSTANCE);
        // The remote configuration's app instance: its values are read now, and again each time
        // the backend's updates are fetched and activated.
        AppInstance remoteConfigApp = new AppInstance("FIREBASE_APP_REMOTE_CONFIG", getPackageName());
        remoteConfigApp.components.register(RemoteConfigProvider.class, new RemoteConfigProvider());
        synchronized (AppInstance.LOCK) {
            AppInstance.INSTANCES.put(remoteConfigApp.name, remoteConfigApp);
        }
        RemoteConfigManager.getRemoteConfig()
                .addOnConfigUpdateListener(new RemoteConfigManager.NotificationConfigUpdateListener());
        RemoteConfigManager.refreshRemoteConfigs();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        AppLog.info(TAG, "onLowMemory", "observers=" + lowMemoryNotifier.observers.size());
        lowMemoryNotifier.notifyLowMemory();
    }

    @Override
    public AppSettingsInterface getAppSettingsInterface() {
        return appSettings;
    }

    @Override
    public GlobalSettingsInterface getGlobalSettingsInterface() {
        return globalSettings;
    }

    @Override
    public synchronized UserInputInterface getUserInputInterface() {
        if (userInput == null) {
            userInput = new ProvisioningUserInput();
        }
        return userInput;
    }

    @Override
    public void setupCoreConfig(CoreConfig config) {
        // The default locations set from the global settings are the app's.
    }

    @Override
    public void setupCoreInterfaces(@NonNull COMLibCore.CoreInterfaces coreInterfaces) {
        // The core's default settings and file access are used.
    }

    /** The app creates COMLib's core and default account through the legacy API. */
    @Override
    public boolean useLegacyAPI() {
        return true;
    }
}
