package com.ixvano.android.msg.premiumservices;

import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ConfigManager;
import unnamed.PremiumServicesManager2;

/** Provides the premium services manager singleton, which follows the configuration's changes. */
public class PremiumServicesManager {

    public static volatile PremiumServicesManager2 instance = null;

    public static unnamed.PremiumServicesManager getInstance() {
        if (instance == null) {
            synchronized (PremiumServicesManager.class) {
                if (instance == null) {
                    PremiumServicesManager2 manager = new PremiumServicesManager2();
                    manager.listeners = new CopyOnWriteArrayList<>();
                    ConfigManager.instance.addRegistryListener(manager);
                    manager.refresh();
                    instance = manager;
                }
            }
        }
        return instance;
    }
}
