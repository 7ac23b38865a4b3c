package unnamed;

/** Hands the name picked for a chat to its host. */
public class ChatNameDispatcher {
    /** Told of the picked name. */
    public interface Host {
        void onNameSelected(String name);
    }

    public final Host host;

    public ChatNameDispatcher(Host host) {
        this.host = host;
    }
}
