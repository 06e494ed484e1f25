/*
 * Passes a click on the intro page's Continue button to Activity_WebViewer.continueToMain, which
 * marks the intro as seen and opens the main screen.
 */
package com.dortevo.securevault;

import android.view.View;

/**
 * Continue button of the intro page.
 */
public class ContinueButtonListener implements View.OnClickListener
{
	private final Activity_WebViewer activity;

	public ContinueButtonListener(Activity_WebViewer activity)
	{
		this.activity = activity;
	}

	public void onClick(View v)
	{
		Activity_WebViewer.continueToMain(activity);
	}
}
