/*
 * Checks that the interface switches to Russian, both from the device locale and from the Language
 * setting. The first test starts fresh under the ru qualifier and walks through the start screen,
 * intro and main screen. It checks the Russian intro page, the button text and the sample vault
 * written to the primary meta file. chooseLanguage() sets the language preference by its visible
 * label, then reads texts from newly built screens so they show the choice.
 */
package com.dortevo.securevault;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.webkit.WebView;
import android.widget.Button;

import com.dortevo.securevaultlite.Activity_Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import static com.dortevo.vault.ContainerFileTest.read;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The interface language: the Russian resources, by device language or by the Language setting.
 */
@SuppressWarnings("deprecation")
@RunWith(RobolectricTestRunner.class)
public class LanguageTest
{
	@Test
	@Config(qualifiers = "ru")
	public void russianDeviceGetsRussianIntroAndSampleVault()
	{
		// A first start: no vault yet (the paths are static, so an earlier test may have left one)
		new File(PersistentStorage.primaryMetaFile).delete();
		// Both meta files are deleted so the start screen treats this as a first launch and shows
		// the intro.
		new File(PersistentStorage.secondaryMetaFile).delete();
		Activity start = Robolectric.buildActivity(Activity_Start.class).setup().get();
		Activity intro = Robolectric.buildActivity(Activity_WebViewer.class, shadowOf(start).getNextStartedActivity()).setup().get();
		// The ru qualifier makes the intro load its page from the ru help folder.
		assertEquals("file:///android_asset/help/ru/intro_1.html",
				shadowOf((WebView) intro.findViewById(ViewIds.webView)).getLastLoadedUrl());
		Button proceed = (Button) intro.findViewById(ViewIds.continueButton);
		assertEquals("Продолжить", proceed.getText().toString());

		proceed.performClick();
		Activity main = Robolectric.buildActivity(Activity_Main.class, shadowOf(intro).getNextStartedActivity()).setup().get();
		// 200 ms of looper time runs the delayed setup, which writes the sample vault with Russian
		// names; read() opens the file with the empty password.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals("Электронная почта", read(PersistentStorage.primaryMetaFile, new char[0]).root.categories.get(0).name);
		assertEquals(Activity_MasterPasswordInput.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	// Chooses the language in Settings by its label, then returns the unlock screen's title, the
	// master password row of a new Settings screen and the first category of demo mode.
	private static String[] chooseLanguage(String label)
	{
		Activity_Preferences settings = Robolectric.buildActivity(Activity_Preferences.class).setup().get();
		ListPreference language = (ListPreference) settings.findPreference("interfaceLanguagePref");
		// The entry is looked up by the label shown in the current language. So English is chosen
		// with the Russian label Английский once Russian is active.
		language.setValueIndex(Arrays.asList(language.getEntries()).indexOf(label));

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_MasterPasswordInput.class);
		intent.putExtra("RequestCode", 145);
		Activity_MasterPasswordInput unlock = Robolectric.buildActivity(Activity_MasterPasswordInput.class, intent).setup().get();
		String title = unlock.getTitle().toString();
		shadowOf(unlock).clickMenuItem(ViewIds.menuDone);
		// A new Settings screen is built so its titles load in the language just chosen.
		settings = Robolectric.buildActivity(Activity_Preferences.class).setup().get();
		return new String[] {title, settings.findPreference("setMasterPasswordPref").getTitle().toString(),
				((PersistentStorage) unlock.getApplicationContext()).getVaultTree().root.categories.get(0).name};
	}

	@Test
	public void languageSettingSwitchesToRussianAndBack()
	{
		assertArrayEquals(new String[] {"Откройте хранилище", "Мастер-пароль", "Электронная почта"}, chooseLanguage("Russian"));
		// Choosing the Russian label for English brings the English texts back within the same
		// run.
		assertArrayEquals(new String[] {"Unlock the vault", "Master password", "E-mail"}, chooseLanguage("Английский"));
	}
}
