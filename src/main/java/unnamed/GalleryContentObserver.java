package unnamed;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

/** Reloads the gallery of its presenter shortly after the device's media change. */
public final class GalleryContentObserver extends ContentObserver {
    public final Handler handler;
    public final Runnable reloadRunnable;

    public GalleryContentObserver(GalleryPresenter presenter) {
        this(new Handler(Looper.getMainLooper()), presenter);
    }

    private GalleryContentObserver(Handler handler, GalleryPresenter presenter) {
        super(handler);
        this.handler = handler;
        this.reloadRunnable = () -> presenter.loadItems(true);
    }

    @Override
    public void onChange(boolean selfChange) {
        // Several changes in a row lead to one reload
        handler.removeCallbacks(reloadRunnable);
        handler.postDelayed(reloadRunnable, 500);
    }
}
