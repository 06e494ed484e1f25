package com.dortevo.securevault;

import android.app.Activity;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Shows passwordField as plain text while the button is pressed and masks it again on release.
 */
public class ShowPasswordTouchListener implements View.OnTouchListener
{
	private final Activity activity;

	public ShowPasswordTouchListener(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		EditText pwdField = (EditText)activity.findViewById(ViewIds.passwordField);
		switch(event.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				pwdField.setTransformationMethod(null);
			break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				pwdField.setTransformationMethod(PasswordTransformationMethod.getInstance());
			break;
		}
		// Let the button show its pressed state too.
		return false;
	}
}
