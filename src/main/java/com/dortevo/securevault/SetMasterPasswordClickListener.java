/*
 * Opens the user data operations screen from the master password preference item through
 * Activity_Preferences.openUserDataOperations.
 */
package com.dortevo.securevault;

import android.preference.Preference;

/**
 * Master password item of Activity_Preferences.
 */
@SuppressWarnings("deprecation")
public class SetMasterPasswordClickListener implements Preference.OnPreferenceClickListener
{
	private final Activity_Preferences activity;

	public SetMasterPasswordClickListener(Activity_Preferences activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		Activity_Preferences.openUserDataOperations(activity);
		// True marks the click as handled for the preference framework.
		return true;
	}
}
