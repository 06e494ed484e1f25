/*
 * Screen for building, deleting and viewing an HTML report of the vault, plus a hidden version
 * readout. The static helpers take the activity as a parameter, and onCreate wires the checkbox,
 * buttons and report label to listener objects that are given this activity. Each report helper
 * first checks the application's registration flag. Unregistered users are sent to the
 * unregistered-version screen instead. The report always lives at the single path
 * PersistentStorage.reportFile.
 */
package com.dortevo.securevault;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import java.io.File;

public class Activity_PrepareForPrint extends ProtectedActivity
{
	/**
	 * Per-instance tap counter for revealVersionInfo. It rises from 0 to 4 and then stays there.
	 */
	int clickCount = 0;
	
	// Create HTML report
	
	static void createReport(Activity_PrepareForPrint activity)
	{
		// The application object is cast to PersistentStorage. Its registration flag decides
		// whether the report action runs at all.
		if (!((PersistentStorage) activity.getApplicationContext()).isRegistered())
		{
			Intent intent = new Intent(activity, Activity_UnregisteredVersion.class);
			activity.getApplicationContext();
			PersistentStorage.isFullVersion();
			activity.startActivity(intent);
		}
		else if (((PersistentStorage) activity.getApplicationContext()).getVaultTree()
				.exportHtmlReport(PersistentStorage.reportFile,
						new String[] {activity.getResources().getString(StringIds.reportHeaderTitle),
									  activity.getResources().getString(StringIds.reportHeaderDescription),
									  activity.getResources().getString(StringIds.reportHeaderField),
									  activity.getResources().getString(StringIds.reportHeaderValue)},
						activity.getResources().getStringArray(ArrayIds.reportLabels)))
		{
			// exportHtmlReport reports success as a boolean. True shows the localized "created"
			// message, and false shows a fixed English error.
			UiHelper.showWarningToast(activity, activity.getResources().getString(StringIds.reportCreated), false);
		}
		else
		{
			UiHelper.showSimpleToast(activity, "Error creating HTML report file!", false);
		}
	}
	
	// Delete HTML report
	
	static void deleteReport(Activity_PrepareForPrint activity)
	{
		if (!((PersistentStorage) activity.getApplicationContext()).isRegistered())
		{
			Intent intent = new Intent(activity, Activity_UnregisteredVersion.class);
			activity.getApplicationContext();
			PersistentStorage.isFullVersion();
			activity.startActivity(intent);
		}
		else
		{
			File file = new File(PersistentStorage.reportFile);
			
			// The file is only deleted when it exists. A missing file or a failed delete shows no
			// message.
			if (file.exists() && file.delete())
			{
				UiHelper.showWarningToast(activity, activity.getResources().getString(StringIds.reportDeleted), false);
			}
		}
	}
	
	// Show HTML report in web viewer
	
	static void viewReport(Activity_PrepareForPrint activity)
	{
		if (!((PersistentStorage) activity.getApplicationContext()).isRegistered())
		{
			Intent intent = new Intent(activity, Activity_UnregisteredVersion.class);
			activity.getApplicationContext();
			PersistentStorage.isFullVersion();
			activity.startActivity(intent);
		}
		else if (new File(PersistentStorage.reportFile).exists())
		{
			Intent intent = new Intent(activity, Activity_WebViewer.class);
			intent.putExtra("RequestCode", 1);
			// The web viewer receives the report path under the "FileName" extra.
			intent.putExtra("FileName", PersistentStorage.reportFile);
			activity.getApplicationContext();
			PersistentStorage.isFullVersion();
			activity.startActivity(intent);
		}
		else
		{
			UiHelper.showSimpleToast(activity, activity.getResources().getString(StringIds.reportNotFound), false);
		}
	}
	
	// Show version info after repeated clicks
	
	static void revealVersionInfo(Activity_PrepareForPrint activity)
	{
		// The first four calls only count. For example, the counter goes 0→1→2→3→4, and the fifth
		// call finds it at 4 and shows the info. Every later call refreshes the text again.
		if (activity.clickCount < 4)
		{
			activity.clickCount++;
		}
		else
		{
			// Reveals the hidden text view and fills it with the version name and build info on
			// two lines.
			TextView view = (TextView) activity.findViewById(ViewIds.versionInfoText);
			view.setVisibility(View.VISIBLE);
			String buildInfo = UiHelper.getBuildInfo(activity);
			view.setText(UiHelper.getAppVersionName(activity) + "\n" + buildInfo);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The base class's onCreate also writes a log line.
		super.onCreate(savedInstanceState);

		// Custom title bar for Honeycomb and older versions
		
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
		{
			// The custom title feature must be requested before setContentView, which is why this
			// runs first.
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		}

		// Load layout
		
		setContentView(LayoutIds.prepareForPrint);

		// Initialize custom title bar for Honeycomb and older versions
		
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
		{
			// setFeatureInt can only be called after the layout is set. It installs the custom
			// title bar, and the activity title is then copied into it.
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, LayoutIds.titleBarLayout);
			
			TextView titleView = (TextView) findViewById(ViewIds.titleBarText);
			titleView.setText(this.getTitle());
		}
		
		// Listeners
		
		((CheckBox) findViewById(ViewIds.prepareCheckBox)).setOnCheckedChangeListener(new PrepareCheckListener(this));
		((Button) findViewById(ViewIds.saveButton)).setOnClickListener(new PrepareSaveClickListener(this));
		((Button) findViewById(ViewIds.backupButton)).setOnClickListener(new PrepareBackupClickListener(this));
		((Button) findViewById(ViewIds.deleteButton)).setOnClickListener(new PrepareDeleteClickListener(this));
		((TextView) findViewById(ViewIds.reportLabel)).setOnClickListener(new PrepareReportClickListener(this));
	}
}
