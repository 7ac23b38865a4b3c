/*
 * Lazily creates a single process-wide MultiLineManagerDisabledImpl on the first getInstance call,
 * using double-checked locking on a volatile field. resetModule clears it so that the next call
 * builds and logs a fresh one. bindSettings binds the "manage_lines" setting.
 */
package com.ixvano.android.msg.multiline;

import com.ixvano.android.msg.settings.SettingsManager;

import unnamed.AppSettings;
import unnamed.MultiLineManagerDisabledImpl;
import unnamed.MultiLineModule;
import unnamed.AppLog;
import unnamed.RuntimeAnnotation;

@RuntimeAnnotation
public class MultiLineManager
{
	public static volatile MultiLineManagerDisabledImpl instance;

	@RuntimeAnnotation
	public static MultiLineModule getInstance()
	{
		if (instance == null) {
			synchronized (MultiLineManager.class) {
				// The second check stops two threads that both passed the first one from each
				// creating an instance.
				if (instance == null) {
					MultiLineManagerDisabledImpl disabledImpl = new MultiLineManagerDisabledImpl();
					AppLog.info("MultiLineManagerDisabledImpl", "MultiLineManagerDisabledImpl", "Initializing module");
					instance = disabledImpl;
				}
			}
		}
		return instance;
	}

	@RuntimeAnnotation
	public static void resetModule()
	{
		if (instance == null)
			return;
		// Callers that already hold the old instance keep using it.
		instance = null;
	}

	@RuntimeAnnotation
	public static void bindSettings()
	{
		((AppSettings)SettingsManager.getInstance()).bindSetting("manage_lines");
	}
}
