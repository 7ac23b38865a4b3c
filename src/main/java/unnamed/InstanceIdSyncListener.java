/*
 * Runs when a task completes, while holding the holder's lock: if holder.a() returns true, it
 * calls h() on the holder's enclosing FirebaseInstanceId.
 */
package unnamed;

import com.google.firebase.iid.FirebaseInstanceId;

public final class InstanceIdSyncListener implements CompletionListener {
    public final FirebaseInstanceId.a_2 holder;

    public InstanceIdSyncListener(FirebaseInstanceId.a_2 holder) {
        this.holder = holder;
    }

    @Override
    public final void onComplete(TaskResult task) {
        FirebaseInstanceId.a_2 holder = this.holder;
        // Checking a() and calling h() both happen under the same lock, so no other code
        // synchronized on the holder can run between them.
        synchronized (holder) {
            if (holder.a()) {
                FirebaseInstanceId instance = holder.this$0;
                InstanceIdStore store = FirebaseInstanceId.j;
                instance.h();
            }
        }
    }
}
