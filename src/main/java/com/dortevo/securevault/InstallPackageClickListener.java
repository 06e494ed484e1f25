/*
 * Handles a click on the preference item for installing the sync app by calling
 * Activity_Preferences.openSyncPackageInMarket with the stored activity.
 */
package com.dortevo.securevault;

import android.preference.Preference;

/**
 * Install sync app item of Activity_Preferences.
 */
@SuppressWarnings("deprecation")
public class InstallPackageClickListener implements Preference.OnPreferenceClickListener
{
	private final Activity_Preferences activity;

	public InstallPackageClickListener(Activity_Preferences activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		Activity_Preferences.openSyncPackageInMarket(activity);
		// Returning true tells the preference framework that the click was handled.
		return true;
	}
}
