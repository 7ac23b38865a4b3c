/*
 * Lazily creates a single shared AppLocaleProvider behind getInstance. It uses double-checked
 * locking on the class together with a volatile field, so concurrent callers get one fully built
 * instance. The module check runs only on the call that creates it.
 */
package com.ixvano.android.msg.locale;

import unnamed.AppLocaleProvider;
import unnamed.LocaleModule;
import unnamed.LocaleProvider;
import unnamed.RuntimeAnnotation;
import unnamed.SettingsFactory;

/**
 * Manager class that handles application localization settings.
 */
@RuntimeAnnotation
public class LocaleManager {

    public static volatile AppLocaleProvider sharedInstance;

    /**
     * Returns the instance of the LocaleProvider.
     *
     * @return LocaleProvider instance
     */
    @RuntimeAnnotation
    public static LocaleProvider getInstance() {
        if (sharedInstance == null) {
            synchronized (LocaleManager.class) {
                if (sharedInstance == null) {
                    SettingsFactory.verifyModule(LocaleModule.DEFAULT);
                    sharedInstance = new AppLocaleProvider();
                }
            }
        }
        return sharedInstance;
    }
}
