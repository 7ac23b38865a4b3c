package unnamed;

import java.util.HashSet;

/**
 * The second step of a {@link SmsParticipantsResolver}: told the participants' SMS URIs, it hands
 * them, together with the URIs of the first resolution, to the resolver's callback; a failure
 * goes to that callback too.
 */
public final class SmsResolveCallback implements UriResolver.Listener {
    public final SmsParticipantsResolver resolver;
    /** The URIs of the first resolution. */
    public final HashSet participants;

    public SmsResolveCallback(SmsParticipantsResolver resolver, HashSet participants) {
        this.resolver = resolver;
        this.participants = participants;
    }

    @Override
    public void onResolved(HashSet smsParticipants) {
        HashSet all = new HashSet(participants);
        all.addAll(smsParticipants);
        resolver.callback.onResolved(all);
    }

    @Override
    public void onFailed() {
        resolver.callback.onFailed();
    }
}
