/*
 * A task that sends one ping over the owning HTTP/2 connection's writer and fails the connection
 * if the write throws.
 */
package unnamed;

import java.io.IOException;

public final class FlushTask extends RecurringTask {
    public final Http2Connection owner;

    public FlushTask(String name, Http2Connection owner) {
        super(name, true);
        this.owner = owner;
    }

    @Override
    public final long runOnce() {
        Http2Connection connection = this.owner;
        connection.getClass();
        try {
            connection.writer.ping(2, 0, false);
        } catch (IOException e) {
            // A write error is passed to the connection instead of escaping the task.
            connection.failConnection(e);
        }
        return -1L;
    }
}
