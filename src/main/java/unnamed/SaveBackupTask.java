package unnamed;

/** A task posted after a send; {@code kind} says what {@code target} is. */
public final class SaveBackupTask implements Runnable {
    public final Object target;
    public final int kind;

    public SaveBackupTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            // Kind 1: a send failed; the send button follows the input's content again.
            case 1: {
                BaseChatInputFragment form = ((ConnectionStateCallback) target).$fragment.getInputFragment();
                if (form != null) {
                    form.setSendEnabled(!form.isInputEmpty());
                }
                return;
            }
            default:
                Logger3.warn("SaveBackupTask", "run", "Unknown kind " + kind);
        }
    }
}
