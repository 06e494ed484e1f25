package com.dortevo.securevault;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dortevo.vault.CategoryGroup;
import com.dortevo.vault.DataItem;
import com.dortevo.vault.FieldItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Vault browser: lists the top group of the group stack, or the fields of the current item.
 */
public class Activity_DataGroupViewer extends ProtectedActivity implements AdapterView.OnItemClickListener
{
	// Set by screens that changed the group stack; the next resume shows its top group
	
	static boolean restoreTopGroup = false, restoreRootGroup = false;
	
	// Shown instead of a masked value until the row is clicked
	
	private static final String maskedValue = "\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022";
	
	// Start the viewer on the top group of the stack
	
	static void openTopGroup(Activity activity, boolean popToRoot)
	{
		PersistentStorage storage = (PersistentStorage) activity.getApplicationContext();
		
		if (popToRoot)
		{
			storage.popToRootGroup();
		}
		
		storage.setCurrentItem(null);
		
		activity.startActivity(new Intent(activity, Activity_DataGroupViewer.class));
		activity.overridePendingTransition(0, 0);
	}
	
	// Fill the list with the current item's fields, or else with the top group's content
	
	final void showContent()
	{
		PersistentStorage storage = (PersistentStorage) getApplicationContext();
		DataItem item = storage.getCurrentItem();
		List listItems = new ArrayList();
		
		if (item != null)
		{
			setTitle(item.name);
			
			for (FieldItem field : item.fields)
			{
				listItems.add(new ListItem(field.name, field.masked ? maskedValue : field.value, null, field));
			}
		}
		else
		{
			CategoryGroup group = storage.getTopGroup();
			ArrayList groups = new ArrayList();
			
			// The root has no name of its own and shows the favorites first
			
			if (storage.isRootGroup())
			{
				setTitle(getString(StringIds.appName));
				
				if (storage.isFavoritesDisplayed())
				{
					groups.add(storage.createFavoriteGroup(getString(StringIds.favoritesName), getString(StringIds.favoritesDescription)));
				}
			}
			else
			{
				setTitle(group.name);
			}
			
			groups.addAll(group.categories);
			
			for (CategoryGroup g : (ArrayList<CategoryGroup>) groups)
			{
				listItems.add(new ListItem(g.name, g.description, 
						UiHelper.loadBitmapOrResource(g.icon, null, getResources(), DrawableIds.defaultItemImage), g));
			}
			
			// Sort a copy of the items: 1 as stored, 2 by name A to Z, 3 Z to A
			
			ArrayList items = new ArrayList(group.items);
			int sortMode = storage.getDataSortMode();
			
			if (sortMode > 1)
			{
				Collections.sort(items, new Comparator<DataItem>()
				{
					public int compare(DataItem a, DataItem b)
					{
						return a.name.compareToIgnoreCase(b.name);
					}
				});
				
				if (sortMode == 3)
				{
					Collections.reverse(items);
				}
			}
			
			for (DataItem d : (ArrayList<DataItem>) items)
			{
				listItems.add(new ListItem(d.name, d.description, 
						UiHelper.loadBitmapOrResource(d.icon, null, getResources(), DrawableIds.defaultItemImage), d));
			}
		}
		
		((ListView) findViewById(ViewIds.groupList)).setAdapter(new ListItemAdapter(this, LayoutIds.listItem, listItems));
	}
	
	// Go up one level: from an item to its group, from a group to its parent; at the root close
	
	final void goUp()
	{
		PersistentStorage storage = (PersistentStorage) getApplicationContext();
		
		if (storage.getCurrentItem() != null)
		{
			storage.setCurrentItem(null);
		}
		else if (!storage.isRootGroup())
		{
			storage.popGroup();
		}
		else
		{
			finish();
			return;
		}
		
		showContent();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(LayoutIds.dataGroupViewer);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			ActionBarHelper.setupActionBar(this);
		}
		
		((ListView) findViewById(ViewIds.groupList)).setOnItemClickListener(this);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// Another screen changed the stack: show its top group
		
		if (restoreTopGroup || restoreRootGroup)
		{
			((PersistentStorage) getApplicationContext()).setCurrentItem(null);
			restoreTopGroup = false;
			restoreRootGroup = false;
		}
		
		showContent();
	}
	
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		PersistentStorage storage = (PersistentStorage) getApplicationContext();
		ListItem row = (ListItem) parent.getItemAtPosition(position);
		
		if (row.data instanceof CategoryGroup)
		{
			storage.getGroupStack().add(row.data);
		}
		else if (row.data instanceof DataItem)
		{
			storage.setCurrentItem((DataItem) row.data);
		}
		else
		{
			// A field: show its value in plain text
			
			row.description = ((FieldItem) row.data).value;
			((ListItemAdapter) parent.getAdapter()).notifyDataSetChanged();
			return;
		}
		
		showContent();
	}
	
	@Override
	public void onBackPressed()
	{
		goUp();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(MenuRes.menuDataGroupViewer, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The ids are not constants, so no switch
		
		if (item.getItemId() == android.R.id.home)
		{
			goUp();
		}
		else if (item.getItemId() == ViewIds.menuSearch)
		{
			startActivity(new Intent(this, Activity_SearchForString.class));
		}
		else if (item.getItemId() == ViewIds.menuPrint)
		{
			startActivity(new Intent(this, Activity_PrepareForPrint.class));
		}
		else if (item.getItemId() == ViewIds.menuPreferences)
		{
			startActivity(new Intent(this, Activity_Preferences.class));
		}
		else
		{
			return super.onOptionsItemSelected(item);
		}
		
		return true;
	}
}
