/*
 * Does the same undo as CancelButtonListener, but undoes a graphic key stroke through
 * Activity_MasterPasswordSetup rather than the password input screen.
 */
package com.dortevo.securevault;

/**
 * CancelButtonListener for the password setup screen.
 */
public class SetupCancelButtonListener extends CancelButtonListener
{
	public SetupCancelButtonListener(Activity_MasterPasswordSetup setup)
	{
		super(setup);
	}

	@Override
	protected void undoLastStroke()
	{
		Activity_MasterPasswordSetup.undoLastStroke((Activity_MasterPasswordSetup)activity);
	}
}
