package com.dortevo.securevault;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Settings screen. While the vault is locked, master password setup and the protection,
 * synchronization, miscellaneous and paths screens are disabled. The suppression covers the
 * deprecated PreferenceActivity methods used here, such as addPreferencesFromResource and
 * findPreference.
 */
@SuppressWarnings("deprecation")
public class Activity_Preferences extends PreferenceActivity
{
    // Open the user data operation screen.
    static void openUserDataOperations(Activity_Preferences preferences)
    {
        Intent intent = new Intent(preferences, Activity_SelectOperationOnUserData.class);
        PersistentStorage.isFullVersion();
        preferences.startActivity(intent);
    }

    // Show the synchronization package in the market.
    static void openSyncPackageInMarket(Activity_Preferences preferences)
    {
        try
        {
            // Any failure to start, such as no activity handling market URIs, shows a toast
            // instead of ending the app.
            preferences.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.dortevo.securevaultsync")));
        }
        catch(Exception e)
        {
            UiHelper.showSimpleToast(preferences, preferences.getResources().getString(StringIds.msgMarketUnavailable), false);
        }
    }

    // Launch the synchronization package.
    static void launchSyncPackage(Activity_Preferences preferences)
    {
        try
        {
            // getLaunchIntentForPackage returns null when the package is not installed.
            // startActivity then throws, and the catch shows the launch failure toast.
            preferences.startActivity(preferences.getPackageManager()
                    .getLaunchIntentForPackage("com.dortevo.securevaultsync"));
        }
        catch(Exception e)
        {
            UiHelper.showSimpleToast(preferences, preferences.getResources().getString(StringIds.msgSyncAppLaunchFailed), false);
        }
    }

    @Override
    public void finish()
    {
        super.finish();
        // Applies to every exit through finish, including the home button and the inactivity check
        // in onResume. It must follow super.finish to affect the closing transition.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ECLAIR &&
           ((PersistentStorage)getApplicationContext()).isCustomAnimationEnabled())
        {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB)
        {
            // Requested before super.onCreate and before addPreferencesFromResource creates any
            // content, as requestWindowFeature requires.
            requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        }

        super.onCreate(bundle);

        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
        {
            // From API 11 on, FLAG_SECURE keeps this screen out of screenshots and non-secure
            // displays.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        // Apply the saved application language.
        UiHelper.applySavedLanguage(this);
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ECLAIR &&
           ((PersistentStorage)getApplicationContext()).isCustomAnimationEnabled())
        {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

        // Write on the activity history log.
        UiHelper.writeLog(this.getClass().getCanonicalName()+".onCreate");
        // Load preference interface from pre-compiled resources.
        addPreferencesFromResource(XmlRes.prefsXml);

        // Provide a text header.
        if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB)
        {
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, LayoutIds.titleBarLayout);
            TextView title = (TextView)findViewById(ViewIds.titleBarText);
            title.setText(getTitle());
        }

        // Set up the action bar where available.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            ActionBarHelper.setupActionBar(this);
        }

        // Set click listener for master password creation button.
        Preference masterPwdPreference = findPreference("setMasterPasswordPref");
        masterPwdPreference.setOnPreferenceClickListener(new SetMasterPasswordClickListener(this));
        // Disable password setup button if vault is locked.
        if(((PersistentStorage)getApplicationContext()).isLocked())
        {
            masterPwdPreference.setEnabled(false);
        }
        // Set click listener installation package creation button.
        Preference installPkgPreference = findPreference("installPackagePref");
        installPkgPreference.setOnPreferenceClickListener(new InstallPackageClickListener(this));
        // Set click listener setup package quick import button.
        Preference importPref = findPreference("setupPackagePref");
        importPref.setOnPreferenceClickListener(new SetupPackageClickListener(this));

        // Retrieve pointer to standard preference structure.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Get the time of the last synchronization.
        long lastSyncTime = 0;
        // getLong throws ClassCastException if the key holds another type. The exception is
        // ignored and 0 is kept.
        try { lastSyncTime = prefs.getLong("lastSynchronizationTimePref", 0); } catch(Exception e) { /* Do nothing. */ }
        // Format synchronization time into a displayable string.
        String syncText = "--------";
        // 0 means no synchronization has been recorded, so dashes are shown instead of a date from
        // the epoch.
        if(lastSyncTime != 0)
        {
            // Convert timestamp from long to string.
            Date syncDate = new Date(lastSyncTime);
            // Format date appropriately
            SimpleDateFormat syncDateFormatter = new SimpleDateFormat("yyyy-MM-dd, HH:mm:ss"); // Use default locale.
            syncText = syncDateFormatter.format(syncDate);
        }
        // Update last synchronization time.
        Preference lastSyncPreference = findPreference("lastSynchronizationTimePref");
        lastSyncPreference.setSummary(getString(StringIds.lastSyncLabel) + "\n\n" + syncText);
        // Update container details.
        Preference containerDetails = findPreference("containerDetailsPref");
        int totalEntries = ((PersistentStorage)getApplicationContext()).getVaultTree().countEntries();
        File containerFile = new File(PersistentStorage.primaryMetaFile);
        // File.length and File.lastModified return 0 for a missing file. The summary then shows
        // size 0 and the epoch as the date.
        long containerSize = containerFile.length();
        String strDate;
        // Convert modification time from long to string.
        Date modDate = new Date(containerFile.lastModified());
        // Format date appropriately
        SimpleDateFormat modDateFormatter = new SimpleDateFormat("yyyy-MM-dd, HH:mm:ss"); // Use default locale.
        strDate = modDateFormatter.format(modDate);
        // The resource format takes the entry count, the byte size and the date, in that order.
        containerDetails.setSummary(String.format(getResources().getText(StringIds.containerDetailsFormat).toString(),
                                                  totalEntries, containerSize, strDate));
        // Update application path.
        Preference appPathPref = findPreference("applicationPathPref");
        appPathPref.setSummary(PersistentStorage.sdDirectory);
        // Update backups paths.
        Preference backupsPathPref = findPreference("backupsPathPref");
        backupsPathPref.setSummary(PersistentStorage.autoBackupDirectory + "\n" + PersistentStorage.manualBackupDirectory);
        // Update container file path.
        Preference containerFilePathPref = findPreference("containerFilePathPref");
        containerFilePathPref.setSummary(PersistentStorage.primaryMetaFile);
        // Update report file path.
        Preference reportFilePathPref = findPreference("reportFilePathPref");
        reportFilePathPref.setSummary(PersistentStorage.reportFile);
        // If vault is locked...
        if(((PersistentStorage)getApplicationContext()).isLocked())
        {
            // Disable all preferences that should not be edited by user.
            findPreference("protection_preference_screen").setEnabled(false);
            // The whole subscreens are disabled, not only the items inside them.
            findPreference("synchronization_preference_screen").setEnabled(false);
            findPreference("miscellaneous_preference_screen").setEnabled(false);
            findPreference("paths_preference_screen").setEnabled(false);
        }
        // If user choosed to enable informative hints...
        if(((PersistentStorage)getApplicationContext()).isInterfaceHintsEnabled())
        {
            // Show small greeting hint, with top, end alignment.
            UiHelper.showUniqueToast(this, getResources().getString(StringIds.msgPrefHint),
                                     Gravity.TOP+Gravity.RIGHT, 1);
        }
    }

    // Suppress the default thumbnail in the recent task list.
    @Override
    public boolean onCreateThumbnail(Bitmap outBitmap, Canvas canvas)
    {
        // Returning true reports that a thumbnail was drawn, so the untouched bitmap is shown in
        // the recent task list instead of this screen's content.
        return true;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Write the destruction event on the activity history log.
        UiHelper.writeLog(this.getClass().getCanonicalName()+".onDestroy");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
	switch(item.getItemId())
	{
            // Pops only while the stack holds more than one group, so the top level is never
            // removed. restoreTopGroup is set only when a pop happened.
            case android.R.id.home: // Badge button pressed from action bar.
            {
                // If current group stack is not at top level...
                if(((PersistentStorage)getApplicationContext()).getGroupStack().size() > 1)
                {
                    // Return to the previous group.
                    ((PersistentStorage)getApplicationContext()).popGroup();
                    // Ask the group viewer to restore its top group.
                    Activity_DataGroupViewer.restoreTopGroup = true;
                }
                // Return to previous activity if possible.
                finish();
            }
            return true;
            // Other items are left unhandled here.
            default: return false;
	}
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Write on the activity history log.
        UiHelper.writeLog(this.getClass().getCanonicalName()+".onPause");
        // Refresh timer.
        UiHelper.recordCurrentTime(this);
        // Clear script font cache.
        ((PersistentStorage)getApplicationContext()).clearFontCache();
    }
	
	
    @Override
    public void onPostCreate (Bundle savedInstanceState)
    {
        // Fonts are applied here because by this point the decor view contains the inflated
        // preference views.
        super.onPostCreate(savedInstanceState);
        // Apply custom font, if possible.
        ViewGroup container  = (ViewGroup)getWindow().getDecorView();
        ((PersistentStorage)getApplicationContext()).applyFonts(this, container);
    }
	
    @Override
    protected void onResume ()
    {
        // The check below runs only while the vault is unlocked. It closes the screen when a
        // timeout was already recorded, when the vault is not dirty, or when the inactivity
        // timeout has passed.
        super.onResume();
        // Write on the activity history log.
        UiHelper.writeLog(this.getClass().getCanonicalName()+".onResume");
	
        // Close this activity when the vault is not locked and a timeout happened,
        // the vault is not dirty or the inactivity timeout elapsed.
        if(!((PersistentStorage)getApplicationContext()).isLocked() &&
            (((PersistentStorage)getApplicationContext()).isTimedOut() ||
            !((PersistentStorage)getApplicationContext()).isDirty()    ||
            (UiHelper.isTimeoutExpired(this, ((PersistentStorage)getApplicationContext()).getInactivityTimeout()))))
        {
            // Only write to log if a state change is occurred.
            if(!((PersistentStorage)getApplicationContext()).isTimedOut())
            {
                // Write on the activity history log.
                UiHelper.writeLog(this.getClass().getCanonicalName()+" - Inactivity timeout elapsed");
                // The log entry and toast appear only on the first change into the timed-out
                // state. setTimedOut(true) then suppresses them on later resumes.
                UiHelper.showWarningToast(this, getString(StringIds.msgInactivityTimeout), true);
                // Remember that a timeout happened.
                ((PersistentStorage)getApplicationContext()).setTimedOut(true);
            }
            // Keep destroying current activity at user request.
            finish();
            // Don't keep processing any further.
            return;
        }
    }
}
