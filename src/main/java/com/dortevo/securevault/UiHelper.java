/*
 * Static helpers for activities: they apply the saved theme and interface language, show custom
 * toasts built from LayoutIds layouts and ViewIds views, track an inactivity timeout, choose icon
 * bitmaps, append to a log file and read a few device values. The theme and timeout helpers cast
 * the application context to PersistentStorage and share its theme and last-modified time.
 * recordCurrentTime must store a stamp before isTimeoutExpired can return false for a nonzero
 * timeout. showUniqueToast keeps a process-wide list of shown messages, and the log helpers share
 * one path.
 */
package com.dortevo.securevault;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;

public final class UiHelper {

	/**
	 * Messages already shown by showUniqueToast, matched with equals. Nothing in this class
	 * removes entries, so each text appears at most once while the class stays loaded.
	 */
	protected static ArrayList recentMessages = new ArrayList();
	/**
	 * Fixed once at class load as <external storage>/SecureVault/Log.txt. writeLog does not create
	 * the SecureVault folder; if that folder is absent, opening the file throws and the exception
	 * is swallowed.
	 */
	private static final String logFilePath = Environment.getExternalStorageDirectory() + File.separator + "SecureVault" + File.separator + "Log.txt";

	/**
	 * The application object must be a PersistentStorage, or the cast throws. Theme 1 selects the
	 * black style and 2 the gray one; any other value keeps the current theme. setTheme only
	 * affects views inflated afterwards, so this must run before setContentView.
	 */
	public static void applyTheme(Activity act)
	{
		PersistentStorage appState = (PersistentStorage)act.getApplicationContext();
		int currentTheme = appState.getInterfaceTheme();
		switch (currentTheme){
		case 1:
			act.setTheme(StyleIds.blackInterfaceTheme);
			break;
		case 2:
			act.setTheme(StyleIds.grayInterfaceTheme);
			break;
		}
	}
	
    /**
     * With no saved preference, an English or Russian device locale is stored as "en-US" or
     * "ru-RU" and the configuration stays as it is. Any other locale forces en-US for this run
     * without being saved, so the forcing repeats on every call. A saved preference is parsed and
     * applied to both the base context and Locale.getDefault.
     */
    public static void applySavedLanguage(Activity act)
    {
    	SharedPreferences appPreferences = PreferenceManager.getDefaultSharedPreferences(act);
    	String interfaceLangPref = appPreferences.getString("interfaceLanguagePref", null);
    	
		if (interfaceLangPref == null)
		{
			Locale loc = Locale.getDefault();
			if (loc.getLanguage().equals("en") || loc.getLanguage().equals("ru"))
			{
				SharedPreferences.Editor editor = appPreferences.edit();
				if (loc.getLanguage().equals("en"))
				{
					editor.putString("interfaceLanguagePref", "en-US");
				}
				if (loc.getLanguage().equals("ru"))
				{
					editor.putString("interfaceLanguagePref", "ru-RU");
				}
				editor.commit();
				
			}
			else
			{
				Locale loc2 = new Locale("en", "US");
				Locale.setDefault(loc2);
				Configuration config = new Configuration();
				config.locale = loc2;
				act.getBaseContext().getResources().updateConfiguration(config, act.getBaseContext().getResources().getDisplayMetrics());					
			}
		}
		else
		{    	
	    	// Splits on '-': "ru-RU" gives Locale("ru", "RU"), while a value with no dash, such as
	    	// "de", gives Locale("de").
	    	String[] langStrings = interfaceLangPref.split("-");
	    	Locale loc;
	    	if (langStrings.length > 1)
	    	{
	    		loc  = new Locale(langStrings[0], langStrings[1]);
	    	}
	    	else
	    	{
	    		loc  = new Locale(langStrings[0]);
	    	}
	    	Locale.setDefault(loc);
			Configuration config = new Configuration();
			config.locale = loc;
			act.getBaseContext().getResources().updateConfiguration(config, act.getBaseContext().getResources().getDisplayMetrics());
		}
    }

    /**
     * Parses a saved preference the same way as applySavedLanguage, but when no preference exists
     * it changes nothing and stores no default. It updates the resources of whichever Context it
     * is given.
     */
    public static void applySavedLanguageFromContext(Context context)
    {
    	SharedPreferences appPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    	String interfaceLangPref = appPreferences.getString("interfaceLanguagePref", null);
		if (interfaceLangPref != null)
		{
	    	String[] langStrings = interfaceLangPref.split("-");
	    	Locale loc;
	    	if (langStrings.length > 1)
	    	{
	    		loc  = new Locale(langStrings[0], langStrings[1]);
	    	}
	    	else
	    	{
	    		loc  = new Locale(langStrings[0]);
	    	}
	    	Locale.setDefault(loc);
			Configuration config = new Configuration();
			config.locale = loc;
			Resources res = context.getResources();
			res.updateConfiguration(config, res.getDisplayMetrics());
		}
    }
    
	/**
	 * Vibrates for 35 ms. A missing service is skipped, and any exception is swallowed, such as a
	 * SecurityException when the vibrate permission is absent.
	 */
	public static void vibrateShort(Context ctx) {
		try{
		Vibrator v = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
		if (v != null)
		{
			v.vibrate(35);
		}
		}catch(Exception ex){}
	}
	
	public static void vibrateLong(Context ctx) {
		try{
			Vibrator v = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
			if (v != null)
			{
				v.vibrate(100);
			}
		}catch(Exception ex){}
	}	
		
	/**
	 * Shows a long toast at the given gravity with zero offsets. decorationStyle 1 makes the left
	 * and right icons visible, 2 the top and bottom ones, and any other value keeps the visibility
	 * set in the layout.
	 */
	public static void showUniqueToast(Activity act, String message, int gravity, int decorationStyle)
    {
		if (recentMessages.contains(message))
		{
			return;
		}
		
		// The message is recorded before the toast is built, so if inflation throws, later calls
		// still suppress the same text.
		recentMessages.add(message);

		LayoutInflater li = act.getLayoutInflater();
		View toastLayout = li.inflate(LayoutIds.layoutToast, null);
		TextView tv = (TextView)toastLayout.findViewById(ViewIds.titleText);
		tv.setText(message);

		switch (decorationStyle)
		{
		case 1:
			toastLayout.findViewById(ViewIds.leftIcon).setVisibility(View.VISIBLE);
			toastLayout.findViewById(ViewIds.rightIcon).setVisibility(View.VISIBLE);		
			break;
		case 2:
			toastLayout.findViewById(ViewIds.topIcon).setVisibility(View.VISIBLE);
			toastLayout.findViewById(ViewIds.bottomIcon).setVisibility(View.VISIBLE);
			break;
		}

		Toast toast = new Toast(act);
		toast.setView(toastLayout);
		toast.setGravity(gravity, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
		return;
    }
	
	/**
	 * No duplicate check and no gravity is set, so the system's default toast position applies.
	 */
	public static void showSimpleToast(Activity act, String text, boolean isLong)
    {
		LayoutInflater li = act.getLayoutInflater();
		View toastLayout = li.inflate(LayoutIds.layoutSimpleToast, null);
		TextView tv = (TextView)toastLayout.findViewById(ViewIds.messageText);
		tv.setText(text);
		Toast toast = new Toast(act);
		toast.setView(toastLayout);
		toast.setDuration(isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		toast.show();
		return;
    }

	public static void showWarningToast(Activity act, String text, boolean isLong)
    {
		LayoutInflater li = act.getLayoutInflater();
		View toastLayout = li.inflate(LayoutIds.layoutWarningToast, null);
		TextView tv = (TextView)toastLayout.findViewById(ViewIds.warningMessageText);
		tv.setText(text);
		Toast toast = new Toast(act);
		toast.setView(toastLayout);
		toast.setDuration(isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		toast.show();
		return;
    }
	

	
	protected static void recordCurrentTime(Activity act)
	{
		Calendar c = Calendar.getInstance();
		PersistentStorage appState = (PersistentStorage)act.getApplicationContext();
		appState.setLastModified(c.getTime());
	}
		
	
	/**
	 * timeout is in seconds, and 0 turns the check off. A missing stamp, or a stamp later than now
	 * after a clock change, counts as expired. With timeout 300 and a stamp at 10:00:00, a check
	 * at 10:05:00 gives a border equal to the stamp, so it returns false; a check at 10:05:01
	 * gives a border of 10:00:01, so it returns true.
	 */
	protected static boolean isTimeoutExpired(Activity act, int timeout)
	{
		boolean bIsTimeoutExpired = false;
		if (timeout == 0)
		{
			bIsTimeoutExpired = false;
		}
		else
		{
			PersistentStorage appState = (PersistentStorage)act.getApplicationContext();
			Date memoryTime = appState.getLastModified();
			if (memoryTime == null)
			{
				bIsTimeoutExpired = true;
			}
			else
			{
				Calendar c = Calendar.getInstance();
				if (memoryTime.compareTo(c.getTime()) > 0)
				{
					bIsTimeoutExpired = true;
				}
				else
				{
					c.add(Calendar.SECOND, -timeout);
					Date borderTime = c.getTime();
					if (borderTime.compareTo(memoryTime) > 0)
					{
						bIsTimeoutExpired = true;
					}
				}
			}
		}
		return bIsTimeoutExpired;
	}
	

	public static void scheduleStartupTask(Context ctx)
	{
		// Each call starts a new Timer thread, runs the task after 500 ms and then ends the thread.
		final Timer timer = new Timer();
		timer.schedule(new StartupTask(ctx)
		{
			@Override
			public void run()
			{
				// Cancelling from inside the task lets this run finish and then stops the Timer
				// thread. The task runs on that thread, not on the main thread.
				timer.cancel();
				super.run();
			}
		}, 500);
	}
	
    /**
     * Resolves references in the theme attribute and returns its raw data, such as a color. data
     * stays 0 if the theme lacks the attribute.
     */
    protected static int resolveThemeData(Context context, int attr) {
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(attr, outValue, true);
        return outValue.data;
    }

    /**
     * Returns the id of the resource the attribute points to, or 0 when the theme does not define
     * it.
     */
    public static int resolveThemeResourceId(Context context, int attr) {
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(attr, outValue, true);
        return outValue.resourceId;

    }
    
	
    /**
     * Tries the overlay file under PersistentStorage.imagesDirectory, then the hi-res file, then
     * the bundled resource. Null or empty names are skipped, and exceptions fall through to the
     * next source. When a file exists, decodeFile's result is returned as is, so an undecodable
     * file yields null without the later sources being tried.
     */
    protected static Bitmap loadBitmapOrResource(String overlayICONResource, String overlayHiResICONResource, Resources res, int iconResource) {
    	Bitmap bm = null;
		try
		{
			if (overlayICONResource != null && !overlayICONResource.equals(""))
			{
				if (new File(PersistentStorage.imagesDirectory + overlayICONResource).exists())
				{
					return BitmapFactory.decodeFile(PersistentStorage.imagesDirectory + overlayICONResource);
				}
			}
		}catch(Exception ex){}
		
		try
		{
			if (overlayHiResICONResource != null && !overlayHiResICONResource.equals(""))
			{
				if (new File(PersistentStorage.imagesDirectory + overlayHiResICONResource).exists())
				{
					return BitmapFactory.decodeFile(PersistentStorage.imagesDirectory + overlayHiResICONResource);
				}
			}
		}catch(Exception ex){}
		
		
		try{
            bm = BitmapFactory.decodeResource(res, iconResource);
		}catch(Exception ex){}
        return bm;
    }
    
    protected static String getAppVersionName(Context ctx)
    {
    	String versionName = null;
    	try
    	{
    		PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
    		versionName = pi.versionName;
    	}
    	catch(Exception ex){}
    	return versionName;
    }
    
    /**
     * Device model and Android release, e.g. "Pixel 7, Android 14".
     */
    public static String getBuildInfo(Context ctx)
    {
    	return Build.MODEL + ", Android " + Build.VERSION.RELEASE;
    }
    
    /**
     * Applies tintColor with SRC_ATOP when there is no custom image file, meaning the name is
     * null, starts with '#' or names no file under imagesDirectory. For a custom file, the DST
     * mode keeps the image's own pixels, so the white color has no effect.
     */
    protected static void tintImageView(ImageView iv, String grayScaleICONResource, int tintColor)
    {
		if (grayScaleICONResource == null 
		 || grayScaleICONResource.startsWith("#")
		 || !(new File(PersistentStorage.imagesDirectory + grayScaleICONResource).exists()))
		{
			iv.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
		}
		else
		{
			iv.setColorFilter(Color.WHITE, PorterDuff.Mode.DST);
		}
    }
    
    
    /**
     * Appends one line per call in the form "yyyy-MM-dd HH:mm:ss.SSS | text", ending in CR LF, and
     * opens and closes the file each time.
     */
    public static void writeLog(String text)
    {
    	FileWriter writer = null;
    	try
    	{
	    	writer = new FileWriter(logFilePath, true);
	    	
	    	
	    	Calendar c = Calendar.getInstance();
	    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
			writer.write(sdf.format(c.getTime()) + " | " + text +"\r\n");
			writer.flush();
			writer.close();
    	}
    	catch (Exception ex)
    	{
    		// The file handle is released even when the write fails.
    		try { if (writer != null) writer.close(); } catch (Exception e) {}
    	}
    }
    
    protected static void deleteLogFile()
    {
    	try
    	{
    		File log = new File(logFilePath);
    		// The result of delete is ignored; if deleting fails, the next writeLog keeps
    		// appending to the old file.
    		if (log.exists()) log.delete();
    	}
    	catch (Exception ex) {}
    }
    
    protected static boolean isExternalStorageMounted()
    {
    	return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
    
	
	// Minutes past the hour mark (12-hour clock) of the file's last modification time
	private static int getFileModifiedMinutes(String fileName)
	{
		int minutes = 0;
		String details = "~ LDTFT F : " + fileName;
		try
		{
	    	File file = new File(fileName);
	    	long fileModifiedTimeInMilliseconds = file.lastModified();
	    	
	    	Calendar c = Calendar.getInstance();
	    	c.setTimeInMillis(fileModifiedTimeInMilliseconds);
	    	// Calendar.HOUR runs from 0 to 11, so the result is 0 to 719: 15:42 gives 3 * 60 + 42
	    	// = 222. For a missing file, lastModified returns 0, which is read as the epoch in the
	    	// local time zone.
	    	minutes = c.get(Calendar.HOUR) * 60 + c.get(Calendar.MINUTE);
		}
		catch (Exception ex)
		{
			details += " = E - " + ex.getMessage();
		}
		
		return minutes;
	}
	
	public static String getAndroidId(Context ctx)
	{
		String androidId = null;
		try
		{
			androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		catch (Exception ex) {}
		// Returns the fixed text "EMPTY_ANDROID_ID" when the lookup throws, returns null or gives
		// anything other than 16 characters.
		return androidId == null || androidId.length() != 16 ? "EMPTY_ANDROID_ID" : androidId;
	}
	
	
	/**
	 * Checks 0.tmp to f.tmp in the app's files/temp folder, with lowercase hex for indexes 10 to
	 * 15. Each file found puts its minutes value in its slot, and missing files leave the slot at
	 * 0.
	 */
	public static byte[] getTempFileAges(Context ctx)
	{
		String loadedTempDirectory = ctx.getFilesDir() + File.separator + "temp" + File.separator;
		byte[] bFileAges = new byte[16];
		
		for (int i = 0; i < bFileAges.length; i++)
		{
			
			String fileName = loadedTempDirectory + String.format("%x", i) + ".tmp";
			if (new File(fileName).exists())
			{
				// The byte cast keeps the low 8 bits: 222 becomes -34, and 719 wraps to 207, which
				// is stored as -49. Different times can therefore produce the same byte.
				bFileAges[i] = (byte)getFileModifiedMinutes(fileName);

			}
		}
    	return bFileAges;
	}
	

}
