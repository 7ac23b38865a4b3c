// Stand-in for the COMLib SDK (not served by any registry): the core that creates and loads accounts.
package com.dortatra.wcl.api;

import com.dortatra.wcl.AppAttestationInterface;
import com.dortatra.wcl.CoreConfig;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.UserInputInterface;
import com.dortatra.wcl.api.settings.AppSettingsInterface;
import com.dortatra.wcl.api.settings.CoreSettingsInterface;
import com.dortatra.wcl.sdk.filestore.IFileIO;
import com.dortatra.wcl.sdk.platform.PlatformService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Keeps the accounts of this process; app events go to every subscriber. */
public class COMLibCore {

    public enum State { Valid, ErrorGeneric, ErrorDB, ErrorDBCrypt, ErrorDBUpgrade }

    public interface AppEventCallback {
        void onAppEventTriggered(String from, String msg);
    }

    public interface ProgressCallback {
    }

    public static class CoreInterfaces {
        private CoreSettingsInterface coreSettings = new CoreSettingsInterface();
        private IFileIO fileIO;

        public CoreSettingsInterface coreSettings() {
            return coreSettings;
        }

        public IFileIO fileIO() {
            return fileIO;
        }

        public void fileIO(IFileIO fileIO) {
            this.fileIO = fileIO;
        }
    }

    public static class AccountConfig {
        private boolean simCardBound;

        public void setSIMCardBound(boolean simCardBound) {
            this.simCardBound = simCardBound;
        }
    }

    public static class AccountInterfaces {
        final AppSettingsInterface appSettings;
        final UserInputInterface userInput;
        final HashMap<String, AppAttestationInterface> attestation;

        public AccountInterfaces(AppSettingsInterface appSettings, UserInputInterface userInput,
                HashMap<String, AppAttestationInterface> attestation) {
            this.appSettings = appSettings;
            this.userInput = userInput;
            this.attestation = attestation;
        }
    }

    /** A created account: its name and the tag the app gave it ("" until then). */
    public static class Account {
        private final String name;
        private final String tag;

        Account(String name, String tag) {
            this.name = name;
            this.tag = tag;
        }

        public String getName() {
            return name;
        }

        public String getTag() {
            return tag;
        }

        @Override
        public String toString() {
            return "Account[name=" + name + ", tag=" + tag + "]";
        }
    }

    /** Media settings shared by the accounts. */
    public static class MediaConfig {
        private final Map<Integer, Integer> minVideoCallQuality = new HashMap<>();

        /**
         * @param networkType the network the floor applies to
         * @param quality     the ordinal of the lowest video quality allowed there
         */
        public synchronized void setMinVideoCallQuality(int networkType, int quality) {
            minVideoCallQuality.put(networkType, quality);
            ReportManagerAPI.info("COMLib.Media", "min video call quality for network " + networkType + " set to " + quality);
        }

        /** The floor set for {@code networkType}, or null while none is set. */
        public synchronized Integer getMinVideoCallQuality(int networkType) {
            return minVideoCallQuality.get(networkType);
        }
    }

    private final State state;
    private final CoreAPIs apis = new CoreAPIs();
    private final Map<String, Integer> accounts = new LinkedHashMap<>();
    private final Map<String, String> accountTags = new HashMap<>();
    private final Map<Integer, String> provisionedNumbers = new HashMap<>();
    /** The accounts logged out (or deleted) by their last reset; see {@link #resetAccount}. */
    private final Set<Integer> loggedOut = new HashSet<>();
    private final List<AppEventCallback> appEventCallbacks = new ArrayList<>();
    private final MediaConfig mediaConfig = new MediaConfig();
    /** How many of the next account resets fail ({@link #injectResetFailure}). */
    private int failingResets;

    private COMLibCore(State state) {
        this.state = state;
    }

    /** A core can run only where the configuration gives it a private files path. */
    public static COMLibCore make(CoreConfig config, CoreInterfaces interfaces, ProgressCallback progress) {
        return new COMLibCore(config != null && config.isValid() && interfaces != null ? State.Valid : State.ErrorGeneric);
    }

    public CoreAPIs apis() {
        return apis;
    }

    public State state() {
        return state;
    }

    /** Creates the account unless it exists; false when it already did. */
    public synchronized boolean accountCreate(String name, String secret) {
        if (accounts.containsKey(name)) {
            return false;
        }
        accounts.put(name, accounts.size() + 1);
        accountTags.put(name, "");
        return true;
    }

    /** The created accounts, in the order they were created. */
    public synchronized ArrayList<Account> accountsList() {
        ArrayList<Account> list = new ArrayList<>();
        for (String name : accounts.keySet()) {
            list.add(new Account(name, accountTags.get(name)));
        }
        return list;
    }

    /** Gives the account a tag; false for an unknown account. */
    public synchronized boolean accountUpdateTag(String name, String tag) {
        if (!accounts.containsKey(name)) {
            return false;
        }
        accountTags.put(name, tag == null ? "" : tag);
        return true;
    }

    /** This core, through which the account management calls are made. */
    public COMLibCore newCOMLibCore() {
        return this;
    }

    /** Facts the core reports about the device: 0 OS name, 1 OS version, 2 vendor, 3 model. */
    public HashMap<Integer, String> getConfigConstants() {
        PlatformService platform = PlatformService.getInstance();
        HashMap<Integer, String> constants = new HashMap<>();
        constants.put(0, "Android");
        constants.put(1, platform.getOSVersion());
        constants.put(2, platform.getHardwareVendor());
        constants.put(3, platform.getHardwareModel());
        return constants;
    }

    public MediaConfig mediaConfig() {
        return mediaConfig;
    }

    /** Loads a created account, or answers null for an unknown one. */
    public synchronized COMLib accountLoad(String name, AccountConfig config, AccountInterfaces interfaces) {
        Integer id = accounts.get(name);
        return id == null ? null : new COMLib(this, id, config, interfaces);
    }

    /**
     * The stand-in's own control: the next account reset fails (as on a storage error), and the
     * account stays as it is.
     */
    public synchronized void injectResetFailure() {
        failingResets++;
    }

    /**
     * Starts the account again from nothing; the caller moves the events to the new instance. Null
     * when it fails. Mode 1 logs the account out and mode 2 deletes it: its registration ends, its
     * number is forgotten (the app's number request is withdrawn) and it stays logged out (it registers no more) until a reset without
     * these modes, which logs it in again (provisioning it anew); a deletion that is a full reset
     * ({@code sessionId} false) also drops the history.
     */
    public synchronized COMLib resetAccount(COMLib comLib, int mode, boolean sessionId) {
        if (comLib == null || !accounts.containsValue(comLib.accountId())) {
            return null;
        }
        if (failingResets > 0) {
            failingResets--;
            return null;
        }
        if ((mode & 3) == 0) {
            loggedOut.remove(comLib.accountId());
        } else {
            provisionedNumbers.remove(comLib.accountId());
            loggedOut.add(comLib.accountId());
            // The number request of the account is withdrawn: the app forgets the number it gave.
            UserInputInterface input = comLib.interfaces() == null ? null : comLib.interfaces().userInput;
            if (input != null) {
                com.dortatra.wcl.COMLibApp.post(input::cancelRequestMSISDN);
            }
            if ((mode & 2) != 0 && !sessionId) {
                com.dortatra.wcl.COMLibApp.post(apis().history()::clear);
            }
        }
        return new COMLib(this, comLib.accountId(), comLib.config(), comLib.interfaces());
    }

    /** Whether the account was logged out (or deleted) by its last reset. */
    synchronized boolean isLoggedOut(int accountId) {
        return loggedOut.contains(accountId);
    }

    /** The number the account was provisioned with, or null while it is not provisioned. */
    synchronized String provisionedNumber(int accountId) {
        return provisionedNumbers.get(accountId);
    }

    /** Records the account as provisioned; this outlives resets of the account but a logout. */
    synchronized void setProvisioned(int accountId, String msisdn) {
        provisionedNumbers.put(accountId, msisdn);
    }

    public EventSubscription subscribeAppEvents(AppEventCallback callback) {
        synchronized (appEventCallbacks) {
            appEventCallbacks.add(callback);
        }
        return new EventSubscription(() -> {
            synchronized (appEventCallbacks) {
                appEventCallbacks.remove(callback);
            }
        });
    }

    /** Delivers an app event to every subscriber. */
    public void invokeAppEvent(String from, String msg) {
        List<AppEventCallback> callbacks;
        synchronized (appEventCallbacks) {
            callbacks = new ArrayList<>(appEventCallbacks);
        }
        for (AppEventCallback callback : callbacks) {
            callback.onAppEventTriggered(from, msg);
        }
    }

    /** The core's APIs, shared by its accounts. */
    public final class CoreAPIs {
        private HistoryAPI history;
        private PeerAPI peer;

        public synchronized HistoryAPI history() {
            if (history == null) {
                history = new HistoryAPI(COMLibCore.this);
            }
            return history;
        }

        public synchronized PeerAPI peer() {
            if (peer == null) {
                peer = new PeerAPI(COMLibCore.this);
            }
            return peer;
        }
    }
}
