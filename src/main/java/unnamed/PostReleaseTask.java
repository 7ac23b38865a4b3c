package unnamed;

/**
 * Run a while after a recording's recorder was released on devices whose shutter sound cannot be
 * turned off: once that sound played, the system sounds muted while recording come back.
 */
public final class PostReleaseTask implements Runnable {

    @Override
    public void run() {
        new PostReleaseAction(0).run();
    }
}
