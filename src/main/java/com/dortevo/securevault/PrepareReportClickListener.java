/*
 * Makes the report path label clickable: a click calls Activity_PrepareForPrint.viewReport for the
 * activity given at construction.
 */
package com.dortevo.securevault;

import android.view.View;

/**
 * Report path label of Activity_PrepareForPrint: opens the report.
 */
public class PrepareReportClickListener implements View.OnClickListener
{
	private final Activity_PrepareForPrint activity;

	public PrepareReportClickListener(Activity_PrepareForPrint activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		Activity_PrepareForPrint.viewReport(activity);
	}
}
