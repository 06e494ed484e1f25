/*
 * Tests what Activity_Main does on start with the container files at their static paths. With no
 * files, it writes the sample vault under the empty password plus one automatic backup. A
 * downloaded sync file replaces the primary file only when it loads, and an unreadable primary
 * file makes the app finish without the unlock screen. freshStorage deletes these files before
 * each test, and start, which SessionTimeoutTest also uses, runs setup and then the delayed part
 * of start-up.
 */
package com.dortevo.securevault;

import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.dortevo.vault.ContainerFile;
import com.dortevo.vault.ContentCatalog;
import com.dortevo.vault.DataItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import static com.dortevo.vault.ContainerFileTest.read;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VaultStartupTest
{
	/**
	 * Both paths are static, so every test and every start works on the same two files.
	 */
	private final File primary = new File(PersistentStorage.primaryMetaFile), sync = new File(PersistentStorage.syncFile);

	@Before
	public void freshStorage()
	{
		// The paths are static, so files of an earlier test may still be there
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// delete returns false for a missing file, which is ignored.
		primary.delete();
		sync.delete();
		new File(PersistentStorage.secondaryMetaFile).delete();
		// listFiles returns null for a missing folder, which the loop condition handles.
		File[] backups = new File(PersistentStorage.autoBackupDirectory).listFiles();
		for (int i = 0; backups != null && i < backups.length; i++)
			backups[i].delete();
	}

	// Start Activity_Main and let its delayed setup run
	static Activity_Main start()
	{
		Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
		// Advances the main looper by 200 ms, so tasks posted with a delay up to that run before
		// the caller checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		return main;
	}

	@Test
	public void firstStartSavesSampleVaultUnderEmptyPassword()
	{
		Activity_Main main = start();

		assertTrue(PersistentStorage.primaryMetaFile.endsWith("/SecureVault/SecureVault.dat"));
		ContentCatalog saved = read(primary.getPath(), new char[0]);
		ContentCatalog sample = new ContentCatalog();
		Activity_Main.populateDefaultCatalog(sample, main.getResources());
		// The comparison is against a freshly built sample: the same entry count, template count
		// and first category name.
		assertEquals(sample.countEntries(), saved.countEntries());
		assertEquals(sample.templates.size(), saved.templates.size());
		assertEquals(sample.root.categories.get(0).name, saved.root.categories.get(0).name);
		// The first start also leaves one automatic backup.
		assertEquals(1, new File(PersistentStorage.autoBackupDirectory).list().length);
		assertEquals(Activity_MasterPasswordInput.class.getName(),
					 shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void syncFileReplacesPrimaryOnlyWhenItLoads() throws Exception
	{
		start();
		// Snapshot of the primary file written by the first start.
		byte[] before = Files.readAllBytes(primary.toPath());

		FileOutputStream out = new FileOutputStream(sync);
		out.write("not a container".getBytes("UTF-8"));
		out.close();
		start();
		// A sync file that fails to load is kept, and the primary file stays byte for byte as it
		// was.
		assertTrue(sync.exists());
		assertArrayEquals(before, Files.readAllBytes(primary.toPath()));
		TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(ViewIds.messageText);
		assertTrue(toast.getText().toString().startsWith("Error loading downloaded meta container!"));

		saveSyncFile();
		start();
		// A sync file that loads is deleted once its content becomes the primary file.
		assertFalse(sync.exists());
		assertEquals("Synced", read(primary.getPath(), new char[0]).root.items.get(0).name);
	}

	// A downloaded container with one item, "Synced", under the empty password
	private void saveSyncFile()
	{
		ContentCatalog synced = new ContentCatalog();
		DataItem item = new DataItem();
		item.name = "Synced";
		synced.root.items.add(item);
		// Saved with 192-bit keys, compression and randomization, no previous-file path, no backup
		// folder and depth 0; null means the save succeeded.
		assertNull(ContainerFile.save(192, true, true, sync.getPath(), null, null, 0, synced, new char[0], null));
	}

	@Test
	public void syncFileBecomesPrimaryWhenThereIsNone()
	{
		saveSyncFile();
		start();
		assertFalse(sync.exists());
		assertEquals("Synced", read(primary.getPath(), new char[0]).root.items.get(0).name);
	}

	@Test
	public void unreadableContainersCloseTheAppWithoutUnlockScreen() throws Exception
	{
		FileOutputStream out = new FileOutputStream(primary);
		out.write("not a container".getBytes("UTF-8"));
		out.close();
		Activity_Main main = start();
		// The app finishes without starting the next screen and reports the error by toast.
		assertTrue(main.isFinishing());
		assertNull(shadowOf(main).getNextStartedActivity());
		TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(ViewIds.messageText);
		assertTrue(toast.getText().toString().startsWith("Error loading secondary meta container!"));
	}
}
