package com.dortevo.securevault;

import android.view.View;

/**
 * Backup button of Activity_PrepareForPrint: writes a dated copy of the vault.
 */
public class PrepareBackupClickListener implements View.OnClickListener
{
	private final Activity_PrepareForPrint activity;

	public PrepareBackupClickListener(Activity_PrepareForPrint activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		((PersistentStorage) activity.getApplicationContext()).createManualBackup(activity);
	}
}
