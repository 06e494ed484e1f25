package com.dortevo.securevault;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The inactivity timeout, at 2 s and in real time (the app reads the clock): the first start
 * saves the sample vault under the empty password, and the unlock screen opens the viewer with it.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionTimeoutTest
{
	private PersistentStorage app;
	private ActivityController<Activity_MasterPasswordInput> unlock;

	@Before
	public void startAndUnlock()
	{
		app = (PersistentStorage) RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("inactivityTimeoutPref", "2").commit();
		new File(PersistentStorage.primaryMetaFile).delete();
		new File(PersistentStorage.secondaryMetaFile).delete();
		Activity_Main main = VaultStartupTest.start();
		unlock = Robolectric.buildActivity(Activity_MasterPasswordInput.class, shadowOf(main).getNextStartedActivity()).setup();
	}

	// The viewer that the unlock screen started, with the unlock screen below it
	private ActivityController<Activity_DataGroupViewer> viewer()
	{
		Intent next = shadowOf(unlock.get()).getNextStartedActivity();
		assertEquals(Activity_DataGroupViewer.class.getName(), next.getComponent().getClassName());
		unlock.pause().stop();
		ActivityController<Activity_DataGroupViewer> viewer = Robolectric.buildActivity(Activity_DataGroupViewer.class, next).setup();
		assertFalse(viewer.get().isFinishing());
		return viewer;
	}

	@Test
	public void movingBetweenViewerAndSearchKeepsTheVaultOpen() throws Exception
	{
		ActivityController<Activity_DataGroupViewer> viewer = viewer();
		// 3 rounds of 2 x 0.8 s: longer than twice the timeout since the unlock
		for (int i = 0; i < 3; i++)
		{
			Thread.sleep(800);
			shadowOf(viewer.get()).clickMenuItem(ViewIds.menuSearch);
			viewer.pause();
			ActivityController<Activity_SearchForString> search =
				Robolectric.buildActivity(Activity_SearchForString.class, shadowOf(viewer.get()).getNextStartedActivity()).setup();
			assertFalse(search.get().isFinishing());
			Thread.sleep(800);
			search.pause();
			viewer.resume();
			search.stop().destroy();
			assertFalse(viewer.get().isFinishing());
		}
	}

	@Test
	public void leavingLongerThanTimeoutClosesOnceAndUnlockingAgainStaysOpen() throws Exception
	{
		ActivityController<Activity_DataGroupViewer> viewer = viewer();
		viewer.pause();
		Thread.sleep(2500);
		viewer.resume();
		assertTrue(viewer.get().isFinishing());
		viewer.pause().stop().destroy();

		// The unlock screen comes back and opens the vault again with the first-run password
		unlock.restart().start().resume();
		assertFalse(viewer().get().isFinishing());

		String text = app.getString(StringIds.inactivityTimeoutElapsed);
		int shown = 0;
		for (Toast t : shadowOf(app).getShownToasts())
		{
			TextView v = (TextView) t.getView().findViewById(ViewIds.warningMessageText);
			if (v != null && text.equals(v.getText().toString()))
				shown++;
		}
		assertEquals(1, shown);
	}
}
