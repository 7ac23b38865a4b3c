/*
 * Lazily creates one shared privacy module on first request, after verifying a settings module,
 * and resets it only when the passcode manager allows.
 */
package com.ixvano.android.msg.privacy;

import unnamed.ChatbotAvatarResolver;
import unnamed.PasscodeManager;
import unnamed.PrivacyListenerRegistry;
import unnamed.PrivacyService;
import unnamed.RuntimeAnnotation;
import unnamed.SettingsFactory;

/**
 * The entry-point class to the app privacy subsystem
 */
@RuntimeAnnotation
public class AppPrivacyManager {

    /**
     * Instance of the app privacy module
     */
    public static volatile PrivacyListenerRegistry module = null;


    @RuntimeAnnotation
    public static PrivacyService getInstance() {
        if (module == null) {
            synchronized (AppPrivacyManager.class) {
                // Checked again under the lock so threads racing past the first check build only
                // one registry.
                if (module == null) {
                    SettingsFactory.verifyModule(ChatbotAvatarResolver.SETTING_INSTANCE);
                    module = new PrivacyListenerRegistry();
                }
            }
        }
        return module;
    }

    @RuntimeAnnotation
    public static void resetModule() {
        // A reset before the first getInstance call does nothing, since no module exists yet.
        if (module != null) {
            if (PasscodeManager.canReset()) {
                module.reset();
            }
        }
    }

}
