/*
 * Runnable that keeps a target and an int argument and calls the target's invoke with that
 * argument each time it runs.
 */
package unnamed;

public final class DelayedInvoker implements Runnable {

    public final IntCallbackTarget target;
    public final int argument;

    public DelayedInvoker(
            IntCallbackTarget target, int argument) {
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        this.target.invoke(this.argument);
    }
}
