package com.dortevo.securevault;

/**
 * Runs the start-up work of Activity_Main once its start layout is on screen.
 */
public class DelayedSetup implements Runnable
{
	private final Activity_Main main;

	public DelayedSetup(Activity_Main main)
	{
		this.main = main;
	}

	public void run()
	{
		Activity_Main.runDelayedSetup(main);
	}
}
