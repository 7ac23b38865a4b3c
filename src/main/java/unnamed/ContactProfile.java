package unnamed;

import androidx.annotation.NonNull;

/**
 * The profile of a chatbot as the chatbot directory gives it, known by its service id (the
 * chatbot's address without the scheme).
 */
public class ContactProfile {

    @NonNull
    private final String serviceId;

    public ContactProfile(@NonNull String serviceId) {
        this.serviceId = serviceId;
    }

    /** The chatbot's service id. */
    @NonNull
    public String getServiceId() {
        return serviceId;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof ContactProfile && serviceId.equals(((ContactProfile) other).serviceId);
    }

    @Override
    public int hashCode() {
        return serviceId.hashCode();
    }

    @Override
    public String toString() {
        return "ContactProfile{serviceId=" + serviceId + '}';
    }
}
