// Stand-in for the COMLib SDK (not served by any registry): URI context holding the home country code and making URI builders.
package com.dortatra.wcl.api;

import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.URI;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The context URIs are built in: its country code turns national phone numbers into E.164. The
 * country code is fixed for the life of the context, so its validity never changes and no
 * validation event is sent; subscriptions are still recorded and can be cancelled.
 */
public class COMLibURICtx {
    /** Told when the context becomes valid or invalid. */
    public interface ContextValidationChangeEventCallback {
        void onCtxValidationChanged(boolean valid);
    }

    private final String countryCode;
    private final List<ContextValidationChangeEventCallback> validationCallbacks = new CopyOnWriteArrayList<>();

    /**
     * @param countryCode the home country calling code, such as "351" or "1" (a leading '+' is
     *                    dropped); may be empty
     */
    public COMLibURICtx(String countryCode) {
        String code = countryCode == null ? "" : countryCode.trim();
        this.countryCode = code.startsWith("+") ? code.substring(1) : code;
    }

    /** The country calling code without '+', "" when none is set. */
    public String getCountryCode() {
        return countryCode;
    }

    /** A builder parsing the text as a URI or phone number in this context. */
    public URI.Builder builder(String uri) {
        return new URI.Builder(uri, countryCode);
    }

    /** A builder starting from a copy of the URI. */
    public URI.Builder builder(URI uri) {
        return new URI.Builder(uri);
    }

    public EventSubscription subscribeContextValidationChangeEvent(ContextValidationChangeEventCallback callback) {
        validationCallbacks.add(callback);
        return new EventSubscription(() -> validationCallbacks.remove(callback));
    }
}
