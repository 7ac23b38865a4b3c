/*
 * Holds the Future of a scheduled task so the task can be cancelled before or after it is
 * scheduled. DONE and CANCELLED are marker futures, compared by identity.
 */
package unnamed;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;

public abstract class FutureDisposable extends AtomicReference<Future<?>> implements Disposable {
   private static final long serialVersionUID = 1811839108042568751L;
   public static final FutureTask<Void> DONE;
   public static final FutureTask<Void> CANCELLED;
   public Thread runner;
   public final Runnable runnable;

   static {
      DONE = new FutureTask<>(FunctionHelpers.EMPTY_RUNNABLE, null);
      CANCELLED = new FutureTask<>(FunctionHelpers.EMPTY_RUNNABLE, null);
   }

   public FutureDisposable(Runnable runnable) {
      this.runnable = runnable;
   }

   /**
    * Retries the compare-and-set until it installs the future. After DONE the future is ignored.
    * After CANCELLED the new future is cancelled instead, with interruption only when called from
    * a thread other than runner.
    */
   public final void setFuture(Future<?> future) {
      Future<?> current;
      do {
         current = this.get();
         if (current == DONE) {
            return;
         }

         if (current == CANCELLED) {
            future.cancel(this.runner != Thread.currentThread());
            return;
         }
      } while(!this.compareAndSet(current, future));

   }

   @Override
   public final void dispose() {
      Future<?> current = this.get();
      // Swaps in CANCELLED only once. A null current means no future was set yet, so the later
      // setFuture call does the cancelling.
      if (current != DONE && current != CANCELLED && this.compareAndSet(current, CANCELLED) && current != null) {
         current.cancel(this.runner != Thread.currentThread());
      }

   }
}
