package com.dortevo.securevault;

/**
 * KeypadClearListener for the password setup screen.
 */
public class SetupKeypadClearListener extends KeypadClearListener
{
	public SetupKeypadClearListener(Activity_MasterPasswordSetup setup)
	{
		super(setup);
	}
}
