/*
 * Empties the passwordField of the held activity on each click; the view is looked up again on
 * every click, so any layout with that id works.
 */
package com.dortevo.securevault;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

/**
 * Empties passwordField.
 */
public class KeypadClearListener implements View.OnClickListener
{
	private final Activity activity;

	public KeypadClearListener(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		((EditText)activity.findViewById(ViewIds.passwordField)).setText("");
	}
}
