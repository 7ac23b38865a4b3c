/*
 * Runnable that carries a numbered UI task and the object it acts on; run() casts the target to
 * the type that action expects. Action 0 reports pinned and muted chat counts to analytics, 1
 * updates a call timer view, and 2 starts a pulse animation. Actions 3 to 6 run back-navigation,
 * toolbar setup, capability fetches and profile-image loading, and any other code notifies change
 * listeners. A target of the wrong type for its action throws ClassCastException when run.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.core.util.Pair;

import com.ixvano.android.msg.R;
import com.ixvano.android.msg.capabilities.CapabilitiesManager;
import com.ixvano.android.msg.chats.mute.objects.ChatMute;
import com.ixvano.android.msg.components.PulseImageView;
import com.ixvano.android.msg.contacts.profile.ui.ContactProfileFragment;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.report.ReportGenericData;

import java.util.ArrayList;

public final class UiTaskRunnable2
        implements Runnable {
    /**
     * Chooses the branch in run(), so it must match the target's type; the constructor takes the
     * target first and the action second.
     */
    public final int action;
    public final Object target;

    public UiTaskRunnable2(final Object actionTarget, final int action) {
        super();
        this.action = action;
        this.target = actionTarget;
    }

    @Override
    public final void run() {
        final Object actionTarget = this.target;
        switch (this.action) {
            case 6: {
                ((ProfileImagePreviewFragment) actionTarget).loadProfileImage();
                break;
            }
            case 5: {
                final ContactProfileFragment contactProfileFragment = (ContactProfileFragment) actionTarget;
                // Nothing is fetched without a contact or with no numbers; otherwise each number
                // gets one debug line and one capability fetch.
                if (contactProfileFragment.contact != null && contactProfileFragment.contact.numbers.size() > 0) {
                    for (final URI number : ContactUtils.copyOf(contactProfileFragment.contact.numbers)) {
                        final StringBuilder sb = new StringBuilder("fetch caps for number: ");
                        sb.append(number);
                        AppLog.debug(contactProfileFragment.logTag, "onEventRegistration.runOnUiThread", sb.toString());
                        CapabilitiesManager.getInstance().fetchCapabilities(number);
                    }
                    break;
                }
                break;
            }
            case 4: {
                ((ToolbarHost) actionTarget).setupToolbar();
                break;
            }
            case 3: {
                ((NavigationTarget) actionTarget).navigateBackToList();
                break;
            }
            case 2: {
                final PulseImageView pulseImageView = (PulseImageView) actionTarget;
                // A new pulse is built only if none exists or the last one has stopped, so calls
                // made during a running pulse are ignored.
                if (pulseImageView.animatorSet == null || !pulseImageView.animatorSet.isRunning()) {
                    pulseImageView.animators = new ArrayList<>();
                    // Scale pulse of 150 ms per pass, repeated once with repeat mode 2, which is
                    // ValueAnimator.REVERSE, so it plays forward then back over 300 ms.
                    final ObjectAnimator ofPropertyValuesHolder = ObjectAnimator.ofPropertyValuesHolder(pulseImageView, PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f), PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f), PropertyValuesHolder.ofFloat(View.SCALE_X, 1.1f), PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.1f));
                    ofPropertyValuesHolder.setDuration(150L);
                    ofPropertyValuesHolder.setRepeatCount(1);
                    ofPropertyValuesHolder.setInterpolator(new DecelerateInterpolator());
                    ofPropertyValuesHolder.setRepeatMode(2);
                    pulseImageView.animators.add(ofPropertyValuesHolder);
                    // Each pulse item gets a radius animation from startRadius to endRadius and a
                    // colour fade from start to end and back to start, played together for 2000
                    // ms. Item n waits n × 250 ms, so three items start at 0, 250 and 500 ms.
                    for (int n = 0; n < pulseImageView.items.size(); ++n) {
                        final PulseImageView.PulseItem pulseItem = pulseImageView.items.get(n);
                        final ValueAnimator ofInt = ValueAnimator.ofInt(pulseImageView.startRadius, pulseImageView.endRadius);
                        ofInt.addUpdateListener(new PulseRadiusListener(pulseImageView, pulseItem));
                        final ValueAnimator ofObject = ValueAnimator.ofObject(new ArgbEvaluator(), pulseImageView.startColor, pulseImageView.endColor, pulseImageView.startColor);
                        ofObject.addUpdateListener(new PulseColorListener(pulseItem));
                        final AnimatorSet set = new AnimatorSet();
                        set.playTogether(ofInt, ofObject);
                        set.setInterpolator(new DecelerateInterpolator());
                        set.setStartDelay((long)(n * 250));
                        set.setDuration(2000L);
                        pulseImageView.animators.add(set);
                    }
                    (pulseImageView.animatorSet = new AnimatorSet()).playTogether(pulseImageView.animators);
                    // The outer set plays the scale pulse and every item set together, carries the
                    // listener, and is kept in animatorSet for the running check above.
                    pulseImageView.animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
                    pulseImageView.animatorSet.addListener(new PulseAnimatorListener(pulseImageView));
                    pulseImageView.animatorSet.start();
                    break;
                }
                break;
            }
            case 1: {
                final SyncTask syncTask = (SyncTask)actionTarget;
                // Nothing changes unless the task is active, has a timer text view and a call is
                // active. An ongoing outgoing call shows the timer and overlay with the formatted
                // value from its timer handler; any other call hides them.
                if (syncTask.isActive() && syncTask.timerText != null) {
                    final ActiveCall activeCall = CallsOngoingState.getActiveCall();
                    if (activeCall != null) {
                        if (activeCall.isOngoing() && !activeCall.isIncoming()) {
                            syncTask.timerText.setVisibility(View.VISIBLE);
                            syncTask.view.findViewById(R.id.iv_timer_overlay).setVisibility(View.VISIBLE);
                            final CallTimerHandler handler = CallStartUiHelper.findHandler(activeCall);
                            syncTask.timerText.setText(DateTimeFormatter.format(handler.describe(activeCall), false));
                            break;
                        }
                        // The text becomes INVISIBLE and keeps its layout space, while the overlay
                        // becomes GONE and frees its space.
                        syncTask.timerText.setVisibility(View.INVISIBLE);
                        syncTask.view.findViewById(R.id.iv_timer_overlay).setVisibility(View.GONE);
                        break;
                    }
                    break;
                }
                break;
            }
            case 0: {
                final AnalyticsManagerImpl analyticsManagerImpl = (AnalyticsManagerImpl) actionTarget;
                // Throws NullPointerException here if the target is null.
                analyticsManagerImpl.getClass();
                final int size = PinnedChats.chats.size();
                final AnalyticsParams createParams = AnalyticsManagerImpl.createParams(new Pair<>("total-pinned-chats", size));
                final AnalyticsEvent lastEvent = AnalyticsManagerImpl.getLastEvent("analytics_last_event_ux-chat-pinned-chats");
                // Sends the report only when the stored last event differs from the new params,
                // then stores the params as a string, so identical counts are not reported twice
                // across runs.
                if (lastEvent == null || !lastEvent.equals(createParams)) {
                    final ReportGenericData create = ReportBuilder.create("ux-chat-pinned-chats");
                    create.addPayload("total-pinned-chats", String.valueOf(size));
                    analyticsManagerImpl.send(create);
                    PreferenceStore.getInstance(true).putString("analytics_last_event_ux-chat-pinned-chats", createParams.toString());
                }
                final MuteState muteState = (MuteState)MuteManager.get();
                int n3 = 0;
                // Counted under the mute list's lock, so concurrent edits made under the same lock
                // cannot break the iteration. n3 counts non-group mutes, and n4, in a second
                // locked pass, counts group mutes.
                synchronized (muteState.chatMutes) {
                    for (final ChatMute chatMute : muteState.chatMutes) {
                        if (chatMute.isGroupChat) {
                            continue;
                        }
                        ++n3;
                    }
                }
                final MuteState muteState2 = (MuteState)MuteManager.get();
                int n4 = 0;
                synchronized (muteState2.chatMutes) {
                    for (final ChatMute chatMute2 : muteState2.chatMutes) {
                        if (chatMute2.isGroupChat) {
                            ++n4;
                        }
                    }
                }
                // Both muted counts share one event, so a change in either resends both values;
                // e.g. going from 3 single and 0 group to 3 and 1 sends 3 and 1.
                final AnalyticsParams createParams2 = AnalyticsManagerImpl.createParams((Pair<String, Object>[])new Pair[] { new Pair<String, Object>("total-muted-single-chats", n3), new Pair<String, Object>("total-muted-group-chats", n4) });
                final AnalyticsEvent lastEvent2 = AnalyticsManagerImpl.getLastEvent("analytics_last_event_ux-chat-muted-chats");
                if (lastEvent2 == null || !lastEvent2.equals(createParams2)) {
                    final ReportGenericData create2 = ReportBuilder.create("ux-chat-muted-chats");
                    create2.addPayload("total-muted-single-chats", String.valueOf(n3));
                    create2.addPayload("total-muted-group-chats", String.valueOf(n4));
                    analyticsManagerImpl.send(create2);
                    PreferenceStore.getInstance(true).putString("analytics_last_event_ux-chat-muted-chats", createParams2.toString());
                    break;
                }
                break;
            }
            default: {
                // Any other code, including negative ones, calls each listener in list order. A
                // null entry is logged as an error and skipped without ending the loop.
                final ListenerHolder listenerHolder = (ListenerHolder) actionTarget;
                for (final ChangeListener changeListener : listenerHolder.listeners) {
                    if (changeListener == null) {
                        AppLog.error(new Error("Invalid listener found!"));
                    }
                    else {
                        changeListener.onChange();
                    }
                }
                break;
            }
        }
    }
}
