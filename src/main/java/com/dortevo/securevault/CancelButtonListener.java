package com.dortevo.securevault;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

/**
 * Undoes the last input: the last stroke on the graphic key layout, else the last typed character.
 */
public class CancelButtonListener implements View.OnClickListener
{
	protected final Activity activity;

	public CancelButtonListener(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		if(((PersistentStorage)activity.getApplicationContext()).getKeyboardLayout() == 3)
		{
			undoLastStroke();
		}
		else
		{
			EditText pwdField = (EditText)activity.findViewById(ViewIds.passwordField);
			int length = pwdField.length();
			if(length > 0)
			{
				pwdField.getText().delete(length - 1, length);
			}
		}
	}

	protected void undoLastStroke()
	{
		Activity_MasterPasswordInput.undoLastStroke((Activity_MasterPasswordInput)activity);
	}
}
