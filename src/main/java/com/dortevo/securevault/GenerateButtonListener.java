package com.dortevo.securevault;

import android.view.View;

/**
 * Button of the password generator that makes a new password.
 */
public class GenerateButtonListener implements View.OnClickListener
{
	private final Activity_GeneratePassword activity;

	public GenerateButtonListener(Activity_GeneratePassword activity)
	{
		this.activity = activity;
	}

	public void onClick(View v)
	{
		Activity_GeneratePassword.generatePassword(activity);
	}
}
