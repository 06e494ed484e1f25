package com.dortevo.securevault;

import android.widget.CompoundButton;

/**
 * Check box of Activity_PrepareForPrint: every change counts towards showing the version info.
 */
public class PrepareCheckListener implements CompoundButton.OnCheckedChangeListener
{
	private final Activity_PrepareForPrint activity;

	public PrepareCheckListener(Activity_PrepareForPrint activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		Activity_PrepareForPrint.revealVersionInfo(activity);
	}
}
