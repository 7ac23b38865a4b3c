package unnamed;

import androidx.annotation.NonNull;

/**
 * Hands out the app's optional modules.
 */
public final class ModuleProvider {

    private ModuleProvider() {
    }

    /** The FAQ module: the help pages ({@link com.ixvano.android.msg.faq.FAQActivity}). */
    @NonNull
    public static FeatureModule getFaqManager() {
        return FaqModule.DEFAULT;
    }
}
