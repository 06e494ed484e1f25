package com.dortevo.securevault;

import android.app.ActionBar;
import android.app.Activity;

/**
 * Action bar set-up shared by the screens (API 11 and later).
 */
public class ActionBarHelper
{
	// Show the home icon as "up" where the activity has an action bar

	public static void setupActionBar(Activity activity)
	{
		ActionBar actionBar = activity.getActionBar();

		if (actionBar != null)
		{
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}
}
