package com.dortevo.securevault;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import java.util.TimerTask;

/**
 * Timer task that shows the system keyboard for the focused text field of an activity.
 */
public class StartupTask extends TimerTask
{
	private final Context context;

	public StartupTask(Context ctx)
	{
		context = ctx;
	}

	@Override
	public void run()
	{
		Activity activity = (Activity) context;
		// The timer thread hands the task over to the UI thread, which runs this method again.
		if (Looper.myLooper() != Looper.getMainLooper())
		{
			activity.runOnUiThread(this);
			return;
		}
		View focused = activity.getWindow().getCurrentFocus();
		if (focused instanceof EditText)
		{
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(focused, InputMethodManager.SHOW_IMPLICIT);
		}
	}
}
