package unnamed;

import java.util.Set;

/** Takes a set of items. */
public interface SetConsumer {
    void accept(Set items);
}
