/*
 * Follows the launch path under Robolectric. On a first run the start screen opens the intro page,
 * and on later runs it goes straight to the main screen. The intro's continue button records the
 * dismissal and moves on to the main screen, which after a short delay asks for the master
 * password. nextStarted() takes the next intent a screen started and checks its target class. Two
 * more tests check the report viewer mode and that the system keyboard opens for the password
 * field.
 */
package com.dortevo.securevault;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.dortevo.securevaultlite.Activity_Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IntroAndStartTest
{
	private static Intent nextStarted(Activity activity, Class<?> expected)
	{
		// getNextStartedActivity removes the intent it returns, so later calls see later starts.
		// If the screen started nothing it returns null, and the next line throws.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void firstLaunchShowsIntroAndContinueLeadsThroughStartToUnlock()
	{
		Activity start = Robolectric.buildActivity(Activity_Start.class).setup().get();
		Intent intro = nextStarted(start, Activity_WebViewer.class);

		Activity_WebViewer viewer = Robolectric.buildActivity(Activity_WebViewer.class, intro).setup().get();
		WebView webView = (WebView) viewer.findViewById(ViewIds.webView);
		// No dismissal flag is stored yet, so the intro loads the English first help page from the
		// assets.
		assertEquals("file:///android_asset/help/en/intro_1.html", shadowOf(webView).getLastLoadedUrl());

		viewer.findViewById(ViewIds.continueButton).performClick();
		// Continue stores the same flag that laterLaunchSkipsIntro sets by hand.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(viewer).getBoolean("introductionDialogDismissed", false));
		assertTrue(viewer.isFinishing());
		Intent main = nextStarted(viewer, Activity_Main.class);

		// The start layout shows the app's name while the delayed setup waits.
		Activity_Main mainActivity = Robolectric.buildActivity(Activity_Main.class, main).setup().get();
		ViewGroup content = (ViewGroup) mainActivity.findViewById(android.R.id.content);
		// The app name is the first child of the content root's first child.
		TextView name = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		assertEquals(mainActivity.getString(R.string.app_name), name.getText().toString());

		// Advancing the main looper's clock by 100 ms runs the delayed setup, which then starts
		// the unlock screen with request code 145.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent unlock = nextStarted(mainActivity, Activity_MasterPasswordInput.class);
		assertEquals(145, unlock.getIntExtra("RequestCode", 0));
	}

	@Test
	public void laterLaunchSkipsIntro()
	{
		Context ctx = RuntimeEnvironment.getApplication();
		// With the flag already true, the start screen goes to the main screen and skips the
		// intro.
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean("introductionDialogDismissed", true).commit();
		Activity start = Robolectric.buildActivity(Activity_Start.class).setup().get();
		nextStarted(start, Activity_Main.class);
	}

	@Test
	public void reportRequestLoadsTheFileWithoutContinue()
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_WebViewer.class);
		// Request code 1 with a file name makes the viewer load that file by its path and hide the
		// continue button.
		intent.putExtra("RequestCode", 1);
		intent.putExtra("FileName", PersistentStorage.reportFile);
		Activity_WebViewer viewer = Robolectric.buildActivity(Activity_WebViewer.class, intent).setup().get();
		WebView webView = (WebView) viewer.findViewById(ViewIds.webView);
		assertEquals("file://" + PersistentStorage.reportFile, shadowOf(webView).getLastLoadedUrl());
		assertEquals(View.GONE, viewer.findViewById(ViewIds.continueButton).getVisibility());
	}

	@Test
	public void systemKeyboardLayoutShowsKeyboardForPasswordField() throws Exception
	{
		Context ctx = RuntimeEnvironment.getApplication();
		// ANDROID picks the system keyboard instead of one of the on-screen layouts.
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("passwordKeyboardLayoutPref", "ANDROID").commit();
		Intent intent = new Intent(ctx, Activity_MasterPasswordInput.class);
		intent.putExtra("RequestCode", 145);
		Robolectric.buildActivity(Activity_MasterPasswordInput.class, intent).setup();

		// StartupTask runs after 500 ms on the timer thread and hands over to the UI thread.
		Thread.sleep(1000);
		// Idling the main looper after the sleep runs the work the timer handed over, which opens
		// the keyboard.
		shadowOf(Looper.getMainLooper()).idle();

		InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The shadow input method manager records whether the soft keyboard was shown.
		assertTrue(shadowOf(imm).isSoftInputVisible());
	}
}
