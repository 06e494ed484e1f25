/*
 * Appends the clicked button's label to the activity's passwordField, so each key types its own
 * text; the clicked view must be a Button, and PasswordPagerAdapter shares one instance among all
 * its keys.
 */
package com.dortevo.securevault;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Adds the text of the pressed key to passwordField.
 */
public class KeypadDigitListener implements View.OnClickListener
{
	private final Activity activity;

	public KeypadDigitListener(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		((EditText)activity.findViewById(ViewIds.passwordField)).append(((Button)v).getText());
	}
}
