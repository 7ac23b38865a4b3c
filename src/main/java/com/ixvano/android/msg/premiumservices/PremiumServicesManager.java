/*
 * Lazily builds the single premium services manager with double-checked locking: the first caller
 * creates it, gives it a listener list, registers it for configuration changes and refreshes it,
 * all under the class lock.
 */
package com.ixvano.android.msg.premiumservices;

import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ConfigManager;
import unnamed.PremiumServicesManagerImpl;

/** Provides the premium services manager singleton, which follows the configuration's changes. */
public class PremiumServicesManager {

    public static volatile PremiumServicesManagerImpl instance = null;

    public static unnamed.PremiumServicesManager getInstance() {
        if (instance == null) {
            synchronized (PremiumServicesManager.class) {
                if (instance == null) {
                    PremiumServicesManagerImpl manager = new PremiumServicesManagerImpl();
                    manager.listeners = new CopyOnWriteArrayList<>();
                    ConfigManager.instance.addRegistryListener(manager);
                    manager.refresh();
                    // Publishing only after setup means threads that read the volatile field
                    // without the lock never see a half-built manager.
                    instance = manager;
                }
            }
        }
        return instance;
    }
}
