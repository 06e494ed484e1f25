package com.dortevo.securevault;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;

/**
 * Shows an HTML page: a help page from the assets or the report file. The intro adds a Continue
 * button.
 */
public class Activity_WebViewer extends CustomActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.webViewer);

		Intent intent = getIntent();
		String fileName = intent.getStringExtra("FileName");
		WebView webView = (WebView) findViewById(ViewIds.webView);
		switch (intent.getIntExtra("RequestCode", 0))
		{
		case 1:
			// FileName is the full path of the report; file access is off by default from API 30.
			webView.getSettings().setAllowFileAccess(true);
			webView.loadUrl("file://" + fileName);
			break;
		case 2:
			// Help pages are assets; FilePath ends with '/'.
			webView.loadUrl("file:///android_asset/" + intent.getStringExtra("FilePath") + fileName);
			break;
		}

		// The intro at first launch leads on to the start screen.
		if (intent.getBooleanExtra("Login", false))
		{
			View continueButton = findViewById(ViewIds.continueButton);
			continueButton.setVisibility(View.VISIBLE);
			continueButton.setOnClickListener(new ContinueButtonListener(this));
		}
	}

	// Remember that the intro was seen (Activity_Start reads it) and open the start screen.
	static void continueToMain(Activity_WebViewer activity)
	{
		PreferenceManager.getDefaultSharedPreferences(activity).edit()
			.putBoolean("introductionDialogDismissed", true).commit();
		activity.startActivity(new Intent(activity, Activity_Main.class));
		activity.finish();
	}
}
