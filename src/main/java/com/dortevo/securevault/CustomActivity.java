package com.dortevo.securevault;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base activity that applies the chosen interface theme before any view is created.
 */
public class CustomActivity extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// setTheme only affects views inflated later, so it runs first.
		UiHelper.applyTheme(this);
		super.onCreate(savedInstanceState);
	}

	// Only the search screen keeps results to clear.
	public boolean clearSearchResults()
	{
		return false;
	}
}
