/*
 * Forwards a click on the delete report button to Activity_PrepareForPrint.deleteReport for the
 * activity given at construction.
 */
package com.dortevo.securevault;

import android.view.View;

/**
 * Delete report button of Activity_PrepareForPrint.
 */
public class PrepareDeleteClickListener implements View.OnClickListener
{
	private final Activity_PrepareForPrint activity;

	public PrepareDeleteClickListener(Activity_PrepareForPrint activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		Activity_PrepareForPrint.deleteReport(activity);
	}
}
