/*
 * For each menu item, opens a fresh unlock screen and checks which screen it starts and the state
 * it leaves the app in. choose builds Activity_MasterPasswordInput with a RequestCode extra,
 * clicks the item, checks the started class and returns the intent. The unlock field keeps the
 * screen built last, so a test can check whether the item finished it.
 */
package com.dortevo.securevault;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnlockMenuTest
{
	/**
	 * Overwritten by each choose call, so after two calls it holds the second screen.
	 */
	private Activity_MasterPasswordInput unlock;

	// Opens the unlock screen, chooses the menu item and returns the screen it started.
	private Intent choose(int itemId, Class<?> expected)
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_MasterPasswordInput.class);
		// The screen is built directly rather than started for a result, so the request code
		// travels as an extra.
		intent.putExtra("RequestCode", 145);
		unlock = Robolectric.buildActivity(Activity_MasterPasswordInput.class, intent).setup().get();
		shadowOf(unlock).clickMenuItem(itemId);
		Intent next = shadowOf(unlock).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
	}

	private PersistentStorage storage()
	{
		return (PersistentStorage) RuntimeEnvironment.getApplication();
	}

	@Test
	public void doneOpensViewerInDemoMode()
	{
		choose(ViewIds.menuDone, Activity_DataGroupViewer.class);
		// Done without a password leaves the vault locked (demo mode) but still fills the catalog.
		assertTrue(storage().isLocked());
		assertFalse(storage().getVaultTree().root.categories.isEmpty());
		TextView toastText = (TextView) ShadowToast.getLatestToast().getView().findViewById(ViewIds.warningMessageText);
		assertEquals(unlock.getString(StringIds.msgUnlocked), toastText.getText().toString());
	}

	@Test
	public void generateShowsPasswordThatTheButtonChanges()
	{
		Intent next = choose(ViewIds.menuGenerate, Activity_GeneratePassword.class);
		assertTrue(unlock.isFinishing());
		Activity_GeneratePassword generator = Robolectric.buildActivity(Activity_GeneratePassword.class, next).setup().get();
		TextView shown = (TextView) generator.findViewById(ViewIds.generatedPassword);
		String first = shown.getText().toString();
		// Twelve characters drawn only from letters and digits.
		assertTrue(first, first.matches("[A-Za-z0-9]{12}"));

		generator.findViewById(ViewIds.generateButton).performClick();
		String second = shown.getText().toString();
		assertTrue(second, second.matches("[A-Za-z0-9]{12}"));
		// With 62 symbols in 12 places, two draws are very unlikely to match, so equality would
		// point to the button not generating.
		assertNotEquals(first, second);
	}

	@Test
	public void preferencesAndViewerOpenWhatTheyName()
	{
		choose(ViewIds.menuPreferences, Activity_Preferences.class);
		assertTrue(unlock.isFinishing());
		// A second unlock screen is built here; the first is not reused.
		choose(ViewIds.menuViewer, Activity_DataGroupViewer.class);
		assertTrue(unlock.isFinishing());
		// Opening the viewer from the menu also leaves the vault locked.
		assertTrue(storage().isLocked());
	}
}
