package com.dortevo.securevault;

import android.view.View;

/**
 * Hands the entered password back from the password setup screen.
 */
public class SetupSubmitButtonListener extends SubmitButtonListener
{
	public SetupSubmitButtonListener(Activity_MasterPasswordSetup setup)
	{
		super(setup);
	}

	@Override
	public void onClick(View v)
	{
		Activity_MasterPasswordSetup.submitPassword((Activity_MasterPasswordSetup)activity);
	}
}
