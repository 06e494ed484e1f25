/*
 * Each test calls open, which leaves the shared PersistentStorage filled with the default catalog
 * under the empty password, locked in demo mode or unlocked. It then builds
 * Activity_PrepareForPrint through its visible state. The backup tests count files in the manual
 * backup folder before and after a click, and read the new copy back through
 * ContainerFileTest.read. The other tests check which screen each report control starts and when
 * the version text appears.
 */
package com.dortevo.securevault;

import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dortevo.vault.ContainerFile;
import com.dortevo.vault.ContainerFileTest;
import com.dortevo.vault.ContentCatalog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The print and backup screen, opened after unlocking as the viewer's Print does.
 */
@RunWith(RobolectricTestRunner.class)
public class PrepareForPrintTest
{
	/**
	 * Set by open; the tests read settings and the started service through it.
	 */
	private PersistentStorage storage;

	// Leaves the vault as the unlock screen does (demo: locked) and opens the screen
	private Activity_PrepareForPrint open(boolean demo)
	{
		storage = (PersistentStorage) RuntimeEnvironment.getApplication();
		Activity_Main.populateDefaultCatalog(storage.getVaultTree(), storage.getResources());
		// An empty password, which is why the copy is later read back with new char[0].
		storage.getKeyManager().setPassword(new char[0]);
		storage.markDirty();
		storage.setLocked(demo);
		// Start-up makes the SecureVault folders
		new File(PersistentStorage.autoBackupDirectory).mkdirs();
		// Built in steps so the time is recorded after create but before start and resume.
		ActivityController<Activity_PrepareForPrint> c = Robolectric.buildActivity(Activity_PrepareForPrint.class).create();
		UiHelper.recordCurrentTime(c.get());
		Activity_PrepareForPrint activity = c.start().resume().visible().get();
		assertFalse(activity.isFinishing());
		return activity;
	}

	private static String warningToast()
	{
		// Reads the warning text of the latest toast; it throws NullPointerException when there is
		// no toast or the toast lacks that view.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(ViewIds.warningMessageText)).getText().toString();
	}

	private static int fileCount(String dir)
	{
		String[] names = new File(dir).list();
		// File.list returns null for a missing folder, which counts as zero.
		return names == null ? 0 : names.length;
	}

	@Test
	public void backupWritesDatedContainerThatOpensWithMasterPassword()
	{
		Activity_PrepareForPrint activity = open(false);
		// With sync switched on before the click, the backup also starts the sync service that is
		// checked at the end.
		PreferenceManager.getDefaultSharedPreferences(storage).edit().putBoolean("useSynchronizationPref", true).commit();
		int before = fileCount(PersistentStorage.manualBackupDirectory);

		activity.findViewById(ViewIds.backupButton).performClick();

		assertEquals(storage.getString(StringIds.manualBackupCreated), warningToast());
		assertEquals(before + 1, fileCount(PersistentStorage.manualBackupDirectory));
		File copy = new File(ContainerFile.lastBackupFile);
		assertEquals(new File(PersistentStorage.manualBackupDirectory).getAbsoluteFile(), copy.getParentFile().getAbsoluteFile());
		assertTrue(copy.getName().contains(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));

		// Read it back as the unlock screen does
		ContentCatalog read = ContainerFileTest.read(copy.getPath(), new char[0]);
		// Equal entry counts show that the whole tree went into the copy and that the empty
		// password opens it.
		assertEquals(storage.getVaultTree().countEntries(), read.countEntries());

		// The sync service is asked to upload the backup
		Intent service = shadowOf(storage).getNextStartedService();
		assertEquals("com.dortevo.securevaultsync", service.getComponent().getPackageName());
		// The service learns the backup path through the FILE_NAME_2 extra.
		assertEquals(copy.getPath(), service.getStringExtra("FILE_NAME_2"));
	}

	@Test
	public void backupInDemoModeWritesNothing()
	{
		Activity_PrepareForPrint activity = open(true);
		int before = fileCount(PersistentStorage.manualBackupDirectory);
		// File.lastModified returns 0 for a missing file, so equal values also hold when the
		// secondary file does not exist; either way, it was not rewritten.
		long saved = new File(PersistentStorage.secondaryMetaFile).lastModified();

		activity.findViewById(ViewIds.backupButton).performClick();

		assertEquals(storage.getString(StringIds.vaultLocked), warningToast());
		assertEquals(before, fileCount(PersistentStorage.manualBackupDirectory));
		assertEquals(saved, new File(PersistentStorage.secondaryMetaFile).lastModified());
	}

	@Test
	public void reportActionsOpenUnregisteredVersion()
	{
		Activity_PrepareForPrint activity = open(false);
		Intent next = null;

		// Each of the three controls starts the unregistered version screen; next keeps the last
		// intent for the check below.
		for (int id : new int[] {ViewIds.saveButton, ViewIds.deleteButton, ViewIds.reportLabel})
		{
			activity.findViewById(id).performClick();
			next = shadowOf(activity).getNextStartedActivity();
			assertEquals(Activity_UnregisteredVersion.class.getName(), next.getComponent().getClassName());
		}
		// None of the report controls wrote a report file.
		assertFalse(new File(PersistentStorage.reportFile).exists());

		// The screen is built from the intent the label started; its first content child is
		// expected to be the message TextView.
		Activity_UnregisteredVersion shown = Robolectric.buildActivity(Activity_UnregisteredVersion.class, next).setup().get();
		TextView text = (TextView) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(text.getText().toString().contains("registered version"));
	}

	@Test
	public void fifthChangeOfBoxShowsVersionAndBuild()
	{
		Activity_PrepareForPrint activity = open(false);
		CheckBox box = (CheckBox) activity.findViewById(ViewIds.prepareCheckBox);
		TextView info = (TextView) activity.findViewById(ViewIds.versionInfoText);

		// Four changes keep the info hidden, and the fifth shows it.
		for (int i = 0; i < 4; i++) box.toggle();
		assertEquals(View.GONE, info.getVisibility());

		box.toggle();
		assertEquals(View.VISIBLE, info.getVisibility());
		String text = info.getText().toString();
		// The text starts with the version line "1.0", followed by the device model and release.
		assertTrue(text, text.startsWith("1.0\n") && text.contains(Build.MODEL) && text.contains(Build.VERSION.RELEASE));
	}
}
