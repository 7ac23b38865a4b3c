package unnamed;

import androidx.annotation.Nullable;

/**
 * A step of the background work of a chat controller ({@link ChatController}), reported to its
 * screen: what kind of work ({@link #type}) and what it carries.
 */
public final class WorkerEvent {
    public final int type;
    @Nullable
    public final Object data;

    public WorkerEvent(int type, @Nullable Object data) {
        this.type = type;
        this.data = data;
    }

    @Override
    public String toString() {
        return "WorkerEvent(type=" + type + ", data=" + data + ")";
    }
}
