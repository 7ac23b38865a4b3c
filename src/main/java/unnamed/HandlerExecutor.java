/*
 * Executor that hands each task to a LooperHandler built for the given looper. execute only posts
 * the runnable and never runs it itself.
 */
package unnamed;

import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

@InternalApi
public final class HandlerExecutor implements Executor {
    public final LooperHandler handler;

    @InternalApi
    public HandlerExecutor(@NonNull Looper looper) {
        handler = new LooperHandler(looper);
    }

    @Override
    public final void execute(@NonNull Runnable runnable) {
        handler.post(runnable);
    }
}
