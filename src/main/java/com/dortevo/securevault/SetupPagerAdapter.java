package com.dortevo.securevault;

/**
 * PasswordPagerAdapter for the password setup screen.
 */
public class SetupPagerAdapter extends PasswordPagerAdapter
{
	public SetupPagerAdapter(Activity_MasterPasswordSetup setup)
	{
		super(setup);
	}
}
