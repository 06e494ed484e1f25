package com.dortevo.securevault;

import android.os.Bundle;

/**
 * Says that the chosen function needs the registered version.
 */
public class Activity_UnregisteredVersion extends CustomActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.unregisteredVersion);
	}
}
