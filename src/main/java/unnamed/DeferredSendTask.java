/*
 * Runnable that, when run, calls send on the owner callback's outer composer with the stored
 * option and body, always passing false.
 */
package unnamed;

public final class DeferredSendTask implements Runnable {
    public final MessageComposer.Callback owner;
    public final SendOption flag;
    public final String body;

    public DeferredSendTask(MessageComposer.Callback owner, SendOption flag, String body) {
        this.owner = owner;
        this.flag = flag;
        this.body = body;
    }

    @Override
    public final void run() {
        this.owner.outer.send(this.flag, this.body, false);
    }
}
