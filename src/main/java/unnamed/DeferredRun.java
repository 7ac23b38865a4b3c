/*
 * A Runnable that calls execute on whatever delegate its DelegateHolder holds at run time.
 */
package unnamed;

public final class DeferredRun implements Runnable {
    public final DelegateHolder owner;

    public DeferredRun(DelegateHolder owner, boolean flag) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.delegate.execute();
    }
}
