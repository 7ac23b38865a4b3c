package com.ixvano.android.msg.provisioning;

import unnamed.ProvisioningManagerImpl;
import unnamed.ProvisioningModule;
import unnamed.ProvisioningService;
import unnamed.RuntimeAnnotation;
import unnamed.SettingsFactory;

/**
 * The entry point to the provisioning subsystem
 */
@RuntimeAnnotation
public class ProvisioningManager {
    /**
     * The singleton instance of the Provisioning Manager
     */
    public static volatile ProvisioningManagerImpl provisioningInstance = null;

    /**
     * Obtain the instance of the provisioning module
     *
     * @return an instance that conforms to the ProvisioningService interface
     */
    @RuntimeAnnotation
    public static ProvisioningService getInstance() {
        // The field is volatile, so this unlocked first check only sees the object once it is
        // fully built.
        if (provisioningInstance == null) {
            synchronized (ProvisioningManager.class) {
                if (provisioningInstance == null) {
                    // The provisioning module is verified first; if verification throws, no
                    // instance is created.
                    SettingsFactory.verifyModule(ProvisioningModule.MODULE);
                    provisioningInstance = new ProvisioningManagerImpl();
                }
            }
        }
        return provisioningInstance;
    }
}
