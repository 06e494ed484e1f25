/*
 * Forwards a click on the create report button to Activity_PrepareForPrint.createReport for the
 * activity it was built with.
 */
package com.dortevo.securevault;

import android.view.View;

/**
 * Create report button of Activity_PrepareForPrint.
 */
public class PrepareSaveClickListener implements View.OnClickListener
{
	private final Activity_PrepareForPrint activity;

	public PrepareSaveClickListener(Activity_PrepareForPrint activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		Activity_PrepareForPrint.createReport(activity);
	}
}
