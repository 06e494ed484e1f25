package com.dortevo.securevault;

/**
 * ShowPasswordTouchListener for the password setup screen.
 */
public class SetupShowPasswordTouchListener extends ShowPasswordTouchListener
{
	public SetupShowPasswordTouchListener(Activity_MasterPasswordSetup setup)
	{
		super(setup);
	}
}
