/*
 * Chooses a media-exchange fragment from the CHAT_TYPE extra and places it in the content view.
 * Afterwards, default-SMS-app changes and back presses are forwarded to whatever fragment is in
 * that container. This works only if that fragment is a WmcBaseFragment. If no fragment is found,
 * an error is logged and the activity falls back to its own behaviour.
 */
package com.ixvano.android.msg.mediaexchange;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixvano.android.msg.BaseActivity;

import unnamed.BaseChatMediaExchangeFragment;
import unnamed.WmcBaseFragment;
import unnamed.BroadcastChatMediaExchangeFragment;
import unnamed.ConversationMediaExchangeFragment;
import unnamed.DialogMessageFormatter;
import unnamed.AppLog;

/**
 * Entry point for Media Exchange module.
 */
public final class MediaExchangeActivity extends BaseActivity
{

	public MediaExchangeActivity()
	{
		super();
		logTag = "MediaExchangeActivity";
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			Bundle extras = getIntent().getExtras();
			// A missing extra reads as 0. Types 3 and 6 get the base fragment, 1 gets the
			// conversation one and 4 the broadcast one. Any other value, including 0, 2 and 5,
			// throws IllegalArgumentException.
			int chatType = extras.getInt("com.ixvano.android.msg.intent.CHAT_TYPE", 0);
			Fragment f;
			switch (chatType) {
				case 3:
				case 6:
					f = new BaseChatMediaExchangeFragment();
					f.setArguments(extras);
					break;
				case 1:
					f = new ConversationMediaExchangeFragment();
					f.setArguments(extras);
					break;
				case 4:
					f = new BroadcastChatMediaExchangeFragment();
					f.setArguments(extras);
					break;
				default:
					throw new IllegalArgumentException(DialogMessageFormatter.format(chatType,
						"getChatActionsBuilder: Invalid chat type!"));
			}

			// The fragment is tagged with logTag and replaces anything already in the container.
			ft.replace(android.R.id.content, f, logTag).commit();
		}
	}

	@Override
	public final void onDefaultSmsAppChanged()
	{
		// Cast unchecked to WmcBaseFragment. When nothing is in the container, the change is only
		// logged and not forwarded.
		Fragment currentFragment =
			getSupportFragmentManager().findFragmentById(android.R.id.content);
		WmcBaseFragment f;
		if (currentFragment == null) {
			AppLog.error(logTag, "getFragment", "Fragment not found!");
			f = null;
		} else
			f = (WmcBaseFragment)currentFragment;
		AppLog.info(logTag, "onSmsAppChanged", "");
		if (f != null) {
			f.onDefaultSmsAppChanged();
		}
	}

	@Override
	public final void onBackPressed()
	{
		Fragment currentFragment =
			getSupportFragmentManager().findFragmentById(android.R.id.content);
		WmcBaseFragment f;
		if (currentFragment == null) {
			AppLog.error(logTag, "getFragment", "Fragment not found!");
			f = null;
		} else
			f = (WmcBaseFragment)currentFragment;
		// The fragment gets the first chance, and true consumes the press. Otherwise, or with no
		// fragment, the default back handling runs.
		if (f != null && f.handleBackPressed()) {
			return;
		}
		super.onBackPressed();
	}
}
