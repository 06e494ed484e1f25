package com.dortevo.securevault;

/**
 * KeypadDigitListener for the password setup screen.
 */
public class SetupKeypadDigitListener extends KeypadDigitListener
{
	public SetupKeypadDigitListener(Activity_MasterPasswordSetup setup)
	{
		super(setup);
	}
}
