package unnamed;

/** Told when a run of requests ends, or must be tried again after a delay (in seconds). */
public interface ProgressListener {
    void onFinish();

    void onDelay(int delay);
}
