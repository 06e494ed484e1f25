/*
 * Launches the sync app from its preference item through Activity_Preferences.launchSyncPackage.
 */
package com.dortevo.securevault;

import android.preference.Preference;

/**
 * Open sync app item of Activity_Preferences.
 */
@SuppressWarnings("deprecation")
public class SetupPackageClickListener implements Preference.OnPreferenceClickListener
{
	private final Activity_Preferences activity;

	public SetupPackageClickListener(Activity_Preferences activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		Activity_Preferences.launchSyncPackage(activity);
		// Returning true reports the click as consumed by this listener.
		return true;
	}
}
