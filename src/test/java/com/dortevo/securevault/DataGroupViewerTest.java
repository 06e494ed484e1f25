/*
 * Drives the vault viewer and search screens under Robolectric, starting from the state an unlock
 * leaves. Before each test, unlock() fills the vault tree with the sample catalog, sets an empty
 * master password, marks storage dirty, unlocks it and clears the static search results. open()
 * builds a screen, records the current time, runs it through start, resume and visible, and
 * asserts that it did not finish itself. The tests read list contents through titles() and row
 * text through text(). They move through the screens with item clicks, back key pairs and menu
 * clicks.
 */
package com.dortevo.securevault;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevo.vault.DataItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The vault viewer and search, after unlocking with the sample data.
 */
@RunWith(RobolectricTestRunner.class)
public class DataGroupViewerTest
{
	/**
	 * Set in unlock() before each test; its vault tree and strings supply every expected title
	 * below.
	 */
	private PersistentStorage storage;

	// Leaves the vault as a successful unlock does
	@Before
	public void unlock()
	{
		// The test application must be a PersistentStorage, or this cast throws.
		storage = (PersistentStorage) RuntimeEnvironment.getApplication();
		// Fills the tree with the sample categories and items. The tests below rely on at least
		// eight categories, each with a first item.
		Activity_Main.populateDefaultCatalog(storage.getVaultTree(), storage.getResources());
		// An empty password; setPassword keeps its own copy of the array.
		storage.getKeyManager().setPassword(new char[0]);
		storage.markDirty();
		storage.setLocked(false);
		// searchResults is static, so results from an earlier test would otherwise still be there
		// when this test's search screen opens.
		Activity_SearchForString.searchResults = null;
	}

	private <T extends ProtectedActivity> ActivityController<T> open(Class<T> type, Intent intent)
	{
		// The time is recorded on the created screen before it starts, and the assertion below
		// needs the screen to stay open through resume.
		ActivityController<T> c = Robolectric.buildActivity(type, intent).create();
		UiHelper.recordCurrentTime(c.get());
		c.start().resume().visible();
		assertFalse(c.get().isFinishing());
		return c;
	}

	private static ListView list(ProtectedActivity a, int id)
	{
		return (ListView) a.findViewById(id);
	}

	private static List<String> titles(ListView list)
	{
		List<String> t = new ArrayList<String>();
		// The adapter is checked on every pass, so a list with no adapter gives an empty list
		// instead of throwing; search removes its adapter for empty text.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
			t.add(((ListItem) list.getAdapter().getItem(i)).title);
		return t;
	}

	private static String text(View row, int id)
	{
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void back(Activity_DataGroupViewer v)
	{
		// A down event and an up event make one full back press. Each call climbs one level, or
		// closes the viewer at the top.
		v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private List<String> rootTitles()
	{
		// The favorites group comes first, then the names of the first eight categories in tree
		// order, giving 9 rows when favorites are shown.
		List<String> t = new ArrayList<String>(Arrays.asList(storage.getString(StringIds.favoritesName)));
		for (int i = 0; i < 8; i++)
			t.add(storage.getVaultTree().root.categories.get(i).name);
		return t;
	}

	@Test
	public void browsesCategoryItemAndFieldsThenBackClimbsAndCloses()
	{
		// The start-up icon cache gives the categories their icons
		Robolectric.buildActivity(Activity_Main.class).setup().get().cacheScaledImages();
		Activity_DataGroupViewer viewer = open(Activity_DataGroupViewer.class, null).get();
		ListView lv = list(viewer, ViewIds.groupList);
		assertEquals(rootTitles(), titles(lv));

		// Row 1 is the first category, because row 0 is the favorites group.
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals(storage.getVaultTree().root.categories.get(0).description, text(row, ViewIds.listItemDescription));
		Bitmap icon = ((BitmapDrawable) ((ImageView) row.findViewById(ViewIds.listItemImage)).getDrawable()).getBitmap();
		// The shadow bitmap's description names the file it was decoded from, here Email.png in
		// the images directory.
		assertEquals("Bitmap for file:" + PersistentStorage.imagesDirectory + "#Email.png", shadowOf(icon).getDescription());

		DataItem email = storage.getVaultTree().root.categories.get(0).items.get(0);
		// Clicking row 1 enters the first category; the title becomes its name and the list holds
		// its one item.
		lv.performItemClick(null, 1, 0);
		assertEquals(storage.getVaultTree().root.categories.get(0).name, viewer.getTitle());
		assertEquals(Arrays.asList(email.name), titles(lv));
		lv.performItemClick(null, 0, 0);
		assertEquals(email.name, viewer.getTitle());
		// The sample e-mail item opens as seven field rows. Row 0 shows its value, while row 1 is
		// masked and shows only bullet characters.
		assertEquals(7, lv.getAdapter().getCount());
		String dots = text(lv.getAdapter().getView(1, null, lv), ViewIds.listItemDescription);
		assertTrue(dots.matches("\u2022+"));
		assertEquals(email.fields.get(0).value, text(lv.getAdapter().getView(0, null, lv), ViewIds.listItemDescription));
		// Clicking the masked row shows its real value in the same list.
		lv.performItemClick(null, 1, 0);
		assertEquals(email.fields.get(1).value, text(lv.getAdapter().getView(1, null, lv), ViewIds.listItemDescription));

		// Back from the fields returns to the item list, a second back returns to the root, and a
		// third back at the root finishes the viewer.
		back(viewer);
		assertEquals(Arrays.asList(email.name), titles(lv));
		back(viewer);
		assertEquals(rootTitles(), titles(lv));
		assertFalse(viewer.isFinishing());
		back(viewer);
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void descendingSortModeListsItemsZToA()
	{
		// All samples marked as favorites land in one group
		List<String> names = new ArrayList<String>();
		// Each category's first item is marked favorite. The expected order is their names sorted
		// case-insensitively from Z to A.
		for (int i = 0; i < 8; i++)
		{
			DataItem d = storage.getVaultTree().root.categories.get(i).items.get(0);
			d.favorite = true;
			names.add(d.name);
		}
		names.sort(String.CASE_INSENSITIVE_ORDER.reversed());
		// commit() writes at once, so the viewer reads the descending mode when it is created.
		PreferenceManager.getDefaultSharedPreferences(storage).edit().putString("dataItemsSortModePref", "AlphabeticalDescending").commit();
		Activity_DataGroupViewer viewer = open(Activity_DataGroupViewer.class, null).get();
		ListView lv = list(viewer, ViewIds.groupList);
		// Row 0 is the favorites group, which now holds all eight items.
		lv.performItemClick(null, 0, 0);
		assertEquals(names, titles(lv));
	}

	@Test
	public void searchCountsMatchesAndClickShowsFieldsInViewer()
	{
		Activity_SearchForString search = open(Activity_SearchForString.class, null).get();
		TextView input = (TextView) search.findViewById(ViewIds.searchText);
		TextView count = (TextView) search.findViewById(ViewIds.searchResultCount);
		ListView lv = list(search, ViewIds.searchResultList);
		String label = storage.getString(StringIds.searchResultsCount) + ": ";
		DataItem email = storage.getVaultTree().root.categories.get(0).items.get(0);
		// With no search text, the count line is hidden.
		assertEquals(View.GONE, count.getVisibility());

		// The count of 1 and the single title show that exactly one sample item contains this
		// word.
		input.setText("Authenticator");
		assertEquals(View.VISIBLE, count.getVisibility());
		assertEquals(label + "1", count.getText().toString());
		assertEquals(Arrays.asList(email.name), titles(lv));
		input.setText("no such word");
		assertEquals(label + "0", count.getText().toString());
		assertTrue(titles(lv).isEmpty());
		// Empty text hides the count and removes the adapter. A search with no hits instead keeps
		// an empty list and shows a count of 0.
		input.setText("");
		assertEquals(View.GONE, count.getVisibility());
		assertNull(lv.getAdapter());

		// Lower-case text still finds the item, so matching ignores case.
		input.setText("authenticator");
		lv.performItemClick(null, 0, 0);
		Intent next = shadowOf(search).getNextStartedActivity();
		// The click must start the viewer with FLAG_ACTIVITY_CLEAR_TOP set. The test then builds
		// that viewer itself from the recorded intent.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Activity_DataGroupViewer viewer = open(Activity_DataGroupViewer.class, next).get();
		assertEquals(email.name, viewer.getTitle());
		// The viewer opens straight on the clicked item's seven fields.
		assertEquals(7, list(viewer, ViewIds.groupList).getAdapter().getCount());
	}

	@Test
	public void menuOpensScreensAndHomeThereShowsTopGroup()
	{
		// With favorites hidden, the root shows only the eight categories.
		PreferenceManager.getDefaultSharedPreferences(storage).edit().putBoolean("displayFavoritesPref", false).commit();
		ActivityController<Activity_DataGroupViewer> c = open(Activity_DataGroupViewer.class, null);
		Activity_DataGroupViewer viewer = c.get();
		ShadowActivity shadow = shadowOf(viewer);
		ListView lv = list(viewer, ViewIds.groupList);
		// Indices 1 to 8 of rootTitles(), that is, the category names without the favorites title.
		List<String> root = rootTitles().subList(1, 9);
		assertEquals(root, titles(lv));

		// Each menu click records a started intent. The search and preferences intents are kept so
		// those screens can be opened below.
		shadow.clickMenuItem(ViewIds.menuPrint);
		assertEquals(Activity_PrepareForPrint.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		shadow.clickMenuItem(ViewIds.menuSearch);
		Intent search = shadow.getNextStartedActivity();
		assertEquals(Activity_SearchForString.class.getName(), search.getComponent().getClassName());
		shadow.clickMenuItem(ViewIds.menuPreferences);
		Intent prefs = shadow.getNextStartedActivity();
		assertEquals(Activity_Preferences.class.getName(), prefs.getComponent().getClassName());

		// Home in search, then in preferences, from an item's fields
		for (int i = 0; i < 2; i++)
		{
			// Two clicks on row 0 go into the first category and then its first item, so home is
			// tested from an item's fields while the viewer is paused.
			lv.performItemClick(null, 0, 0);
			lv.performItemClick(null, 0, 0);
			c.pause();
			android.app.Activity screen = (i == 0)
				? open(Activity_SearchForString.class, search).get()
				: Robolectric.buildActivity(Activity_Preferences.class, prefs).setup().get();
			// Home finishes the other screen. When the viewer resumes it must show the root list,
			// and both static restore flags must read false.
			shadowOf(screen).clickMenuItem(android.R.id.home);
			assertTrue(screen.isFinishing());
			c.resume();
			assertEquals(root, titles(lv));
			assertFalse(Activity_DataGroupViewer.restoreTopGroup || Activity_DataGroupViewer.restoreRootGroup);
		}
	}
}
