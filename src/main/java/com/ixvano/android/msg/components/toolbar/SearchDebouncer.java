package com.ixvano.android.msg.components.toolbar;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;

import unnamed.SearchQueryListener;

/**
 * Passes the text typed in a toolbar's search field ({@link CustomToolbar#setupSearch}) on to its
 * {@link SearchQueryListener} once the user stops typing for {@link #DELAY_MS} milliseconds, so
 * that a search is not started for every letter; a submitted query goes at once. The owner of the
 * listener may drop the pending text (through {@link #handler}) and detach it ({@link #listener}).
 */
public final class SearchDebouncer implements SearchView.OnQueryTextListener {

    /** How long the text must stay unchanged before it is passed on. */
    public static final long DELAY_MS = 300;

    /** The handler holding the pending text; null once the debouncer is no longer used. */
    @Nullable
    public Handler handler = new Handler(Looper.getMainLooper());

    /** Where the text goes; null once detached. */
    @Nullable
    public SearchQueryListener listener;

    public SearchDebouncer(@Nullable SearchQueryListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onQueryTextChange(final String newText) {
        final Handler pendingHandler = handler;
        if (pendingHandler == null) {
            return false;
        }
        pendingHandler.removeCallbacksAndMessages(null);
        pendingHandler.postDelayed(() -> {
            final SearchQueryListener target = listener;
            if (target != null) {
                target.onQueryTextChange(newText);
            }
        }, DELAY_MS);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        final SearchQueryListener target = listener;
        return target != null && target.onQueryTextSubmit(query);
    }
}
