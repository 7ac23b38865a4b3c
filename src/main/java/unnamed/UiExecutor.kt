package unnamed

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

/** Runs tasks on the UI (main) thread, in the order given. */
class UiExecutor : Executor {
    private val handler = Handler(Looper.getMainLooper())

    override fun execute(command: Runnable) {
        handler.post(command)
    }
}
