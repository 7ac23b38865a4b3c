/*
 * Plays the audio file named in the intent extras, showing an AudioPlayerFragment, a toolbar and a
 * bottom bar holding a single play/pause item. On each resume it starts playback of that path
 * through the shared audio service, registering this activity as listener. On pause it drops the
 * listener and pauses the RecordingSession. State, buffer and completion callbacks post runnables
 * to the UI thread. setupBottomBar builds the play item from the service's isPlaying at the moment
 * it runs, and updatePlaybackState and refreshPlayer rerun it unless the activity is finishing.
 */
package com.ixvano.android.msg.media.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixvano.android.msg.BaseActivity;
import com.ixvano.android.msg.R;
import com.ixvano.android.msg.components.bottombar.BottomBar;
import com.ixvano.android.msg.components.bottombar.BottomBarItem;
import com.ixvano.android.msg.components.toolbar.CustomToolbar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

import unnamed.AudioManagerImpl;
import unnamed.AudioPlayer;
import unnamed.AudioPlayerFragment;
import unnamed.AudioPlayerListener;
import unnamed.AudioServiceLocator;
import unnamed.BackupRestoreCallbacks;
import unnamed.DeferredTask;
import unnamed.DispatchRunnable6;
import unnamed.DispatchRunnable7;
import unnamed.ListUtils;
import unnamed.PlayClickListener;
import unnamed.PlayerStateRunnable;
import unnamed.RecordingSession;
import unnamed.ThemeResolver;
import unnamed.ToolbarActionListener;

public class AudioPlayerActivity extends BaseActivity implements AudioPlayerListener {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Set in onCreate from the extras and used both for the fragment arguments and for play in
     * onResume. getString is called on getExtras directly, so the launch intent must carry extras.
     */
    public String filePath = null;
    public RecordingSession playerState;

    public AudioPlayerActivity() {
        this.logTag = "AudioPlayerActivity";
    }

    @Override
    public final int getCustomTheme() {
        return ThemeResolver.INSTANCE.resolve(R.attr.applicationTranslucentOnTabletTheme);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_player_activity);
        Bundle extras = this.getIntent().getExtras();
        this.filePath = extras.getString("com.ixvano.android.msg.intent.extra.FILE_PATH");
        // The session is told whether this creation is a recreation from saved state.
        this.playerState = new RecordingSession(savedInstanceState != null);
        // Only a fresh start creates the fragment, and it is asked to start playback at once. On
        // recreation the restored fragment is kept.
        if (savedInstanceState == null) {
            FragmentManager fm = this.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            String audioFilePath = this.filePath;
            Fragment af = new AudioPlayerFragment();
            Bundle bundle = new Bundle(2);
            bundle.putString("com.ixvano.android.msg.intent.extra.FILE_PATH", audioFilePath);
            bundle.putBoolean("com.ixvano.android.msg.intent.extra.EXTRA_START_AUDIO_PLAY", true);
            af.setArguments(bundle);
            ft.replace(R.id.content, af).commit();
        }

        CustomToolbar toolbar = this.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.audio_player_title);
        toolbar.addButton(0, new ToolbarActionListener(this, 0));
        this.setupBottomBar();

    }

    @Override
    public final void onPause() {
        ((AudioManagerImpl) AudioServiceLocator.getInstance()).removeListener(this);
        // The listener is removed before the session is paused, and the superclass runs last.
        // onResume mirrors this order, with the superclass also last.
        this.playerState.pause();
        super.onPause();
    }

    @Override
    public final void onResume() {
        AudioPlayer player = AudioServiceLocator.getInstance();
        String mediaInfo = this.filePath;
        ((AudioManagerImpl) player).play(this, mediaInfo, -1);
        this.playerState.resume();
        super.onResume();
    }

    /**
     * Builds a one-item change set and applies it to the bar's TreeMap, which is keyed by
     * timestamp. A DeferredTask is posted on the bar once anything changes.
     */
    public final void setupBottomBar() {
        BottomBar bar = this.findViewById(R.id.ab_actionbar_bottom);
        bar.setDisplayOptions(BottomBar.DISPLAY_ICONS_AND_TITLES);
        BackupRestoreCallbacks callbacks = new BackupRestoreCallbacks(bar);
        BottomBar.CreateStopAlarmRunnable builder = new BottomBar.CreateStopAlarmRunnable();
        builder.items = new LinkedList<>();
        builder.removals = new ArrayList<>();
        builder.callbacks = callbacks;

        BottomBarItem item = new BottomBarItem();
        // Placeholders, replaced further down before the item is used.
        item.titleRes = -1;
        item.iconRes = -1;
        item.key = "Play";

        {
            ThemeResolver resolver = ThemeResolver.INSTANCE;
            int playButtonIcon;
            // The icon reflects playback at build time: pause while playing, play otherwise. The
            // title below is the play string in both cases.
            if (((AudioManagerImpl) AudioServiceLocator.getInstance()).isPlaying()) {
                playButtonIcon = R.attr.iconPause;
            } else {
                playButtonIcon = R.attr.iconPlay;
            }
            item.iconRes = resolver.resolve(playButtonIcon);
        }
        int playTitle = R.string.audio_player_play;
        item.titleRes = playTitle;
        item.listener = new PlayClickListener(this);

        // An item is added only if it is not already pending. A pending removal with the same key
        // is dropped first, so adding "Play" cancels an earlier removal of "Play".
        synchronized (builder) {
            if (!builder.items.contains(item)) {
                Iterator it = ((List<String>) builder.removals).iterator();

                while (it.hasNext()) {
                    String removal = (String) it.next();
                    if (removal.equals(item.key)) {
                        it.remove();
                        break;
                    }


                }
                builder.items.add(item);
            }
        }

        List pending = builder.items;
        ArrayList removed = builder.removals;
        BottomBar target = (BottomBar) ((BackupRestoreCallbacks) builder.callbacks).bottomBar;
        boolean changed = false;
        for (String key : (ArrayList<String>) removed) {
            target.items.remove(key);
            changed = true;
        }
        for (BottomBarItem barItem : (List<BottomBarItem>) pending) {
            TreeMap itemsByTime = target.items;
            // An item already in the map keeps its existing key, found by getKeyOrDefault with the
            // current time as fallback. It is put back in place rather than moved.
            if (itemsByTime.values().contains(barItem)) {
                Long time = (Long) ListUtils.getKeyOrDefault(itemsByTime, barItem, System.currentTimeMillis());
                itemsByTime.put(time, barItem);
            } else {
                // Items are keyed by insertion time; look for the next free timestamp.
                long time;
                // For example, if now is 5000 and keys 5000 and 5001 are taken, the item goes in
                // at 5002.
                for (time = System.currentTimeMillis(); itemsByTime.containsKey(time); time += 1L) {}
                itemsByTime.put(time, barItem);
            }
            // builder.items starts as a new empty list and always gains the item above, so this
            // loop always runs and the deferred task is always posted.
            changed = true;
        }
        if (changed) {
            // Posting defers the bar refresh to the view's message queue, after the current
            // changes are complete.
            target.post(new DeferredTask(target, 1));
        }
    }

    /** The playback state changed (e.g. buffering): the play button follows it. */
    public final void updatePlaybackState() {
        // Skips rebuilding the bar while the activity is closing.
        if (!isFinishing()) {
            setupBottomBar();
        }
    }

    /** The playback ended: the play button shows play again. */
    public final void refreshPlayer() {
        if (!isFinishing()) {
            setupBottomBar();
        }
    }

    @Override
    public final void onPlayerStateChanged() {
        // The audio service may call from another thread, so the UI work is handed to
        // runOnUiThread.
        runOnUiThread(new PlayerStateRunnable(this, 0));
    }

    @Override
    public final void onBufferUpdate(int percent, int mesc) {
        // The percent and time arguments are not used; only a UI-thread runnable is posted.
        runOnUiThread(new DispatchRunnable6(this, 0));
    }

    @Override
    public final void onTimeChanged(int currentTime, int totalTime) {
    }

    @Override
    public final void onPlaybackError(@Nullable Exception exception) {
    }

    @Override
    public final void onPlaybackCompleted() {
        // Completion is also handed to the UI thread rather than handled here.
        runOnUiThread(new DispatchRunnable7(this, 0));
    }


}
