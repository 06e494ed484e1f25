/*
 * Forwards a click to unlockContainer on the held activity. The cast in onClick fails unless the
 * activity is an Activity_MasterPasswordInput.
 */
package com.dortevo.securevault;

import android.app.Activity;
import android.view.View;

/**
 * Submits the entered password on the unlock screen.
 */
public class SubmitButtonListener implements View.OnClickListener
{
	protected final Activity activity;

	public SubmitButtonListener(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		((Activity_MasterPasswordInput)activity).unlockContainer();
	}
}
