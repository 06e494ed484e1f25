/*
 * Starts the master password operation on a click: setMasterPassword opens setup with code 146
 * when no keys are stored, and with 147 otherwise.
 */
package com.dortevo.securevault;

import android.view.View;

/**
 * Master password button of Activity_SelectOperationOnUserData.
 */
public class MasterPasswordButtonListener implements View.OnClickListener
{
	private final Activity_SelectOperationOnUserData activity;

	public MasterPasswordButtonListener(Activity_SelectOperationOnUserData activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		Activity_SelectOperationOnUserData.setMasterPassword(activity);
	}
}
