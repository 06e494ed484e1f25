package com.dortevo.securevault;

import android.os.Bundle;

/**
 * Base for screens that close themselves on resume once the session is over.
 */
public class ProtectedActivity extends CustomActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);		
		UiHelper.writeLog(this.getClass().getCanonicalName() + ".onCreate");
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();		
		UiHelper.writeLog(this.getClass().getCanonicalName() + ".onDestroy");
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		UiHelper.writeLog(this.getClass().getCanonicalName() + ".onPause");
		
		// Refresh timer.
		UiHelper.recordCurrentTime(this);
		
    	// Vibrates on every pause, including when another activity comes to the front.
    	UiHelper.vibrateShort(this);
	}
	
	// Check for timed out session
	
	@Override
	protected void onResume()
	{		
		super.onResume();
		
		UiHelper.writeLog(this.getClass().getCanonicalName() + ".onResume");
		
		// Check state of vault
		
		if (((PersistentStorage)getApplicationContext()).isLocked() == false)
		{
			// These checks run only while the vault is unlocked. A locked vault skips them
			// entirely.
			boolean isTimedOut = ((PersistentStorage)getApplicationContext()).isTimedOut();
			boolean isDirty = ((PersistentStorage)getApplicationContext()).isDirty();
			
			// Finish if already timed out, not dirty or the inactivity timeout has elapsed
						
			if (isTimedOut || !isDirty || UiHelper.isTimeoutExpired(this, ((PersistentStorage)getApplicationContext()).getInactivityTimeout()))
			{
				// Notify only on first timeout
				
				if (isTimedOut == false)
				{
					// Write log
					
					UiHelper.writeLog(this.getClass().getCanonicalName() + " - Inactivity timeout elapsed");
					
					// Notify user
					
					UiHelper.showWarningToast(this, getString(StringIds.inactivityTimeoutElapsed), true);
					
					// Mark session as timed out
					
					((PersistentStorage)getApplicationContext()).setTimedOut(true);
				}
					
				// The toast and setTimedOut happen once. Later resumes finish silently because
				// timedOut stays set.
				finish();
			}
		}
	}
}
