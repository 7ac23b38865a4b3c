package com.ixvano.android.msg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.AppLog;

/**
 * A broadcast receiver that cannot crash the app: a null intent, and an intent that
 * {@link #shouldIgnoreIntent} turns down, are dropped; anything thrown while handling the intent
 * is logged and reported instead of reaching the system. Subclasses handle the intent in
 * {@link #onValidIntentReceived} (whose default passes it on to {@link #onSafeReceive}).
 */
public abstract class SafeBroadcastReceiver extends BroadcastReceiver {

    /** The log tag: the receiver's class name. */
    protected final String logTag = getClass().getSimpleName();

    /** The tag this receiver logs under. */
    public String getTag() {
        return logTag;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null) {
            AppLog.warn(getTag(), "onReceive", "Null intent discarded");
            return;
        }
        try {
            if (shouldIgnoreIntent(intent)) {
                AppLog.debug(getTag(), "onReceive", "Intent ignored. action=" + intent.getAction());
                return;
            }
            onValidIntentReceived(context, intent);
        } catch (RuntimeException e) {
            AppLog.error(getTag(), "onReceive", "Failed to handle intent. action=" + intent.getAction() + ", error=" + e);
            AppLog.report(e);
        }
    }

    /** True for intents this receiver does not handle; none by default. */
    public boolean shouldIgnoreIntent(Intent intent) {
        return false;
    }

    /** Handles an intent that passed the checks. */
    public void onValidIntentReceived(Context context, Intent intent) {
        onSafeReceive(context, intent);
    }

    /** Handles an intent that passed the checks, for receivers that do not override {@link #onValidIntentReceived}. */
    public void onSafeReceive(Context context, Intent intent) {
    }
}
