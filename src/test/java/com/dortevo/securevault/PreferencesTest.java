/*
 * Exercises the settings screen and the master password change against the shared
 * PersistentStorage application under Robolectric. Each test first puts the app into a state,
 * either unlocked through unlock or locked through setLocked, and then builds screens through
 * open. The password change runs from the settings item to Activity_SelectOperationOnUserData,
 * which asks Activity_MasterPasswordSetup twice. The enter helper answers each of those requests,
 * and opensWith then rereads the saved container from disk. Other tests drive list preferences and
 * click listeners, then read the effect back from the app's getters, the started intents, the
 * recorded toasts or the files under the static storage paths.
 */
package com.dortevo.securevault;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortevo.vault.CryptoUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The android.preference classes used here are deprecated, so that warning is suppressed for the
 * whole class.
 */
@SuppressWarnings("deprecation")
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest
{
	/**
	 * The screens read the vault tree, key manager, lock flag and settings through this object, so
	 * the tests set them up here and read them back here.
	 */
	private PersistentStorage app;

	@Before
	public void setUp()
	{
		// Fetched again before every test because Robolectric builds a new application for each
		// test.
		app = (PersistentStorage) RuntimeEnvironment.getApplication();
	}

	// State after a successful unlock, as Activity_MasterPasswordInput leaves it.
	private void unlock(String password)
	{
		// Fills the tree with the default catalog, so the details summary has entries to count
		// (the first test asserts more than zero).
		Activity_Main.populateDefaultCatalog(app.getVaultTree(), app.getResources());
		// Sets the password that saves encrypt under until a confirmed change replaces it;
		// opensWith("old") relies on this.
		app.getKeyManager().setPassword(password.toCharArray());
		app.markDirty();
		app.setLocked(false);
		// Start-up makes the SecureVault folders.
		new File(PersistentStorage.autoBackupDirectory).mkdirs();
	}

	/**
	 * Records the time on the built but not yet created activity, then runs create, start, resume
	 * and visible through setup.
	 */
	private <T extends Activity> ActivityController<T> open(Class<T> type)
	{
		ActivityController<T> c = Robolectric.buildActivity(type);
		UiHelper.recordCurrentTime(c.get());
		return c.setup();
	}

	private static void click(Activity_Preferences p, String key)
	{
		// Calls the row's click listener directly, as a tap would; a preference without a listener
		// makes this throw NullPointerException.
		Preference pref = p.findPreference(key);
		pref.getOnPreferenceClickListener().onPreferenceClick(pref);
	}

	private static String summary(Activity_Preferences p, String key)
	{
		return p.findPreference(key).getSummary().toString();
	}

	// Returns the request code of the password screen opened and answers it with the password.
	private static int enter(Activity s, String password)
	{
		// Takes the pending startActivityForResult call, checks that it targets the setup screen,
		// and returns RESULT_OK with the typed password as the MasterPassword extra.
		ShadowActivity.IntentForResult next = shadowOf(s).getNextStartedActivityForResult();
		assertEquals(Activity_MasterPasswordSetup.class.getName(), next.intent.getComponent().getClassName());
		shadowOf(s).receiveResult(next.intent, Activity.RESULT_OK, new Intent().putExtra("MasterPassword", password));
		// Returns 0 when the intent carries no RequestCode extra, so the caller's assertion tells
		// each step of the two-entry flow apart.
		return next.intent.getIntExtra("RequestCode", 0);
	}

	// Next start: the saved container opens, and only the given password decrypts it.
	private boolean opensWith(String password)
	{
		// Reopens the primary file from disk, where null means no error, so the check covers what
		// was written and not the in-memory key.
		assertNull(app.openContainer(PersistentStorage.primaryMetaFile));
		// A non-null result means this password decrypts the stored container key.
		return CryptoUtil.decrypt(app.getContainerKey(), password.toCharArray(), app.getCypherKeyLength()) != null;
	}

	@Test
	public void unlockedShowsContainerDetailsSyncDashesAndPaths()
	{
		unlock("old");
		ActivityController<Activity_Preferences> c = Robolectric.buildActivity(Activity_Preferences.class);
		UiHelper.recordCurrentTime(c.get());
		// Saves through the built but not yet set-up activity, so the details summary describes a
		// real file when the screen is created.
		assertTrue(app.saveVault(c.get()));
		Activity_Preferences p = c.setup().get();
		assertFalse(p.isFinishing());

		File file = new File(PersistentStorage.primaryMetaFile);
		int entries = app.getVaultTree().countEntries();
		assertTrue(entries > 0 && file.length() > 0);
		// The expected date uses the file's own modification time with the same pattern, so the
		// test does not depend on when it runs.
		String date = new SimpleDateFormat("yyyy-MM-dd, HH:mm:ss").format(new Date(file.lastModified()));
		assertEquals(String.format(p.getString(StringIds.containerDetailsFormat), entries, file.length(), date),
				summary(p, "containerDetailsPref"));
		// With no sync recorded, the summary is the label, a blank line and eight dashes.
		assertEquals(p.getString(StringIds.lastSyncLabel) + "\n\n--------", summary(p, "lastSynchronizationTimePref"));
		assertEquals(PersistentStorage.sdDirectory, summary(p, "applicationPathPref"));
		assertEquals(PersistentStorage.autoBackupDirectory + "\n" + PersistentStorage.manualBackupDirectory,
				summary(p, "backupsPathPref"));
		assertEquals(PersistentStorage.primaryMetaFile, summary(p, "containerFilePathPref"));
		assertEquals(PersistentStorage.reportFile, summary(p, "reportFilePathPref"));
		assertTrue(p.findPreference("protection_preference_screen").isEnabled());
	}

	@Test
	public void lockedDisablesScreensAndPasswordItem()
	{
		// Locked without unlock, so only the items checked in the loop change, while the details
		// item stays usable.
		app.setLocked(true);
		Activity_Preferences p = open(Activity_Preferences.class).get();
		for (String key : new String[] {"setMasterPasswordPref", "protection_preference_screen",
				"synchronization_preference_screen", "miscellaneous_preference_screen", "paths_preference_screen"})
		{
			// The key is passed as the message, so a failure names the item.
			assertFalse(key, p.findPreference(key).isEnabled());
		}
		assertTrue(p.findPreference("containerDetailsPref").isEnabled());
	}

	@Test
	public void twoEqualEntriesChangePasswordAndSaveVault()
	{
		unlock("old");
		Activity_Preferences p = open(Activity_Preferences.class).get();
		click(p, "setMasterPasswordPref");
		Intent started = shadowOf(p).getNextStartedActivity();
		assertEquals(Activity_SelectOperationOnUserData.class.getName(), started.getComponent().getClassName());

		// Robolectric records the started intent but does not start the screen, so the test opens
		// it separately.
		Activity s = open(Activity_SelectOperationOnUserData.class).get();
		s.findViewById(ViewIds.masterPasswordButton).performClick();
		// Both entries match, so the second answer leads to a save; the two assertions below check
		// the new password against the file on disk.
		assertEquals(147, enter(s, "new"));
		assertEquals(148, enter(s, "new"));
		assertTrue(opensWith("new"));
		assertFalse(opensWith("old"));
	}

	@Test
	public void twoDifferentEntriesSaveNothing()
	{
		unlock("");
		// With the primary file deleted, its existence afterwards shows whether anything was
		// saved.
		new File(PersistentStorage.primaryMetaFile).delete();
		Activity s = open(Activity_SelectOperationOnUserData.class).get();
		s.findViewById(ViewIds.masterPasswordButton).performClick();
		assertEquals(146, enter(s, "one"));
		assertEquals(148, enter(s, "two"));
		assertTrue(ShadowToast.showedCustomToast(s.getString(StringIds.msgPasswordsDiffer), ViewIds.messageText));
		assertFalse(new File(PersistentStorage.primaryMetaFile).exists());
		// After the mismatch, the key manager holds no keys.
		assertEquals(0, app.getKeyManager().getKeys().length);
	}

	@Test
	public void marketAndSyncAppItemsToastWhenNotInstalled()
	{
		unlock("old");
		// checkActivities(true) makes startActivity throw when no installed activity matches the
		// intent, so both items fall back to their toasts.
		shadowOf(app).checkActivities(true);
		Activity_Preferences p = open(Activity_Preferences.class).get();
		click(p, "installPackagePref");
		assertTrue(ShadowToast.showedCustomToast(p.getString(StringIds.msgMarketUnavailable), ViewIds.messageText));
		click(p, "setupPackagePref");
		assertTrue(ShadowToast.showedCustomToast(p.getString(StringIds.msgSyncAppLaunchFailed), ViewIds.messageText));
	}

	@Test
	public void marketAndSyncAppOpenWhenInstalled()
	{
		unlock("old");
		shadowOf(app).checkActivities(true);
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		// Registers a made-up market app that handles VIEW intents with the market scheme, and a
		// launcher activity for the sync package, so both intents resolve.
		ComponentName market = new ComponentName("com.example.market", "com.example.market.Details");
		IntentFilter details = new IntentFilter(Intent.ACTION_VIEW);
		details.addCategory(Intent.CATEGORY_DEFAULT);
		details.addDataScheme("market");
		ComponentName sync = new ComponentName("com.dortevo.securevaultsync", "com.dortevo.securevaultsync.Setup");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		for (Object[] installed : new Object[][] {{market, details}, {sync, launcher}})
		{
			pm.addActivityIfNotPresent((ComponentName) installed[0]);
			pm.addIntentFilterForActivity((ComponentName) installed[0], (IntentFilter) installed[1]);
		}

		Activity_Preferences p = open(Activity_Preferences.class).get();
		click(p, "installPackagePref");
		assertEquals("market://details?id=com.dortevo.securevaultsync", shadowOf(p).getNextStartedActivity().getDataString());
		click(p, "setupPackagePref");
		assertEquals(sync, shadowOf(p).getNextStartedActivity().getComponent());
		// No toast shows that neither fallback ran.
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void emptyBackupsToKeepKeepsSevenDatedCopies()
	{
		unlock("old");
		// The history depth is stored as an empty string.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("backupHistoryDepthPref", "").commit();
		Activity s = open(Activity_SelectOperationOnUserData.class).get();
		// Each round is one confirmed change, which saves the vault; after nine, the backup folder
		// holds seven files, so an empty depth behaves as seven.
		for (int i = 0; i < 9; i++)
		{
			s.findViewById(ViewIds.masterPasswordButton).performClick();
			enter(s, "new");
			enter(s, "new");
		}
		assertEquals(7, new File(PersistentStorage.autoBackupDirectory).list().length);
	}

	@Test
	public void keyboardLayoutAndSortModeChoicesTakeEffect()
	{
		unlock("old");
		Activity_Preferences p = open(Activity_Preferences.class).get();
		ListPreference layout = (ListPreference) p.findPreference("passwordKeyboardLayoutPref");
		// The five layouts map in order to 1 to 5, for example the third entry value gives
		// getKeyboardLayout() == 3; the sort modes below map the same way to 1 to 3.
		assertEquals(5, layout.getEntryValues().length);
		for (int i = 0; i < 5; i++)
		{
			layout.setValue(layout.getEntryValues()[i].toString());
			assertEquals(i + 1, app.getKeyboardLayout());
		}
		ListPreference sort = (ListPreference) p.findPreference("dataItemsSortModePref");
		assertEquals(3, sort.getEntryValues().length);
		for (int i = 0; i < 3; i++)
		{
			sort.setValue(sort.getEntryValues()[i].toString());
			assertEquals(i + 1, app.getDataSortMode());
		}
	}

	// Picks a list entry by its label, as the user does.
	private static void choose(Activity_Preferences p, String key, String label)
	{
		ListPreference list = (ListPreference) p.findPreference(key);
		// indexOf gives -1 for an unknown label, and setValueIndex(-1) then throws, so a mistyped
		// label fails the test.
		list.setValueIndex(java.util.Arrays.asList(list.getEntries()).indexOf(label));
	}

	// The TextView showing text (keyboard tests use it too); the preference rows are laid out after the fonts are applied.
	static TextView findText(View v, CharSequence text)
	{
		// Depth-first, returning the first TextView whose text equals the argument, or null when
		// none does.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return (TextView) v;
		// Views that are not groups skip the loop because the instanceof test is part of its
		// condition.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
		{
			TextView t = findText(((ViewGroup) v).getChildAt(i), text);
			if (t != null)
				return t;
		}
		return null;
	}

	@Test
	public void lightFontAndBlackThemeApply()
	{
		unlock("old");
		ActivityController<Activity_Preferences> first = open(Activity_Preferences.class);
		// The choices are made on one instance and checked on a fresh one, so they must have been
		// stored and not just applied to the open screen.
		choose(first.get(), "fontPref", "Light");
		choose(first.get(), "interfaceThemePref", "Black");
		first.pause();

		Activity_Preferences p = open(Activity_Preferences.class).get();
		// The title row's TextView is found by its text; its typeface should come from the light
		// font asset.
		TextView text = findText(p.getWindow().getDecorView(), p.getTitle().toString());
		assertEquals("fonts/roboto-light.ttf",
				shadowOf(text.getTypeface()).getFontDescription().getFamilyName());

		Activity s = open(Activity_SelectOperationOnUserData.class).get();
		// The theme choice also reaches a screen other than settings.
		assertEquals(Integer.valueOf(StyleIds.blackInterfaceTheme), shadowOf(s).callGetThemeResId());
	}
}
