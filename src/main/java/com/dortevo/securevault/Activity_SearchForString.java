/*
 * Case-insensitive text search over every data item in the vault, shown as a clickable list.
 * Matches go into the static searchResults, so they outlive the activity and are drawn again by
 * onCreate through showSearchResults. clearSearchResults drops them. The home action pops the
 * group stack to its root and tells the group viewer to restore the root before this screen
 * finishes.
 */
package com.dortevo.securevault;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevo.vault.CategoryGroup;
import com.dortevo.vault.ContentCatalog;
import com.dortevo.vault.CryptoUtil;
import com.dortevo.vault.DataItem;
import com.dortevo.vault.FieldItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Activity_SearchForString extends ProtectedActivity
{
	/**
	 * Shared by all instances of this screen. Null means no results are stored, which differs from
	 * an empty list that still shows "0".
	 */
	static ArrayList searchResults = null;
	
	// Search all data items for the entered text
	
	static void searchForString(Activity_SearchForString activity)
	{
		String text = ((TextView) activity.findViewById(ViewIds.searchText)).getText().toString();
		
		// Empty input hides the count and clears the list. searchResults itself keeps its last
		// value here.
		if (text != null && !text.equals(""))
		{
			ContentCatalog vaultTree = ((PersistentStorage) activity.getApplicationContext()).getVaultTree();
			ArrayList results = new ArrayList();
			// Both the query and each candidate are lower-cased, so "Bank" matches "My bank
			// login".
			String searchText = text.toLowerCase();
			Iterator iterator = vaultTree.getAllGroups().iterator();
			
			while (iterator.hasNext())
			{
				for (DataItem dataItem : ((CategoryGroup) iterator.next()).items)
				{
					// Match title, description or any field value
					
					if (dataItem.name.toLowerCase().contains(searchText))
					{
						results.add(dataItem);
						continue;
					}
					
					if (dataItem.description.toLowerCase().contains(searchText))
					{
						results.add(dataItem);
						continue;
					}
					
					for (FieldItem field : dataItem.fields)
					{
						// Null field values are skipped. The first matching field is enough.
						if (field.value != null && field.value.toLowerCase().contains(searchText))
						{
							results.add(dataItem);
							break;
						}
					}
				}
			}
			
			// The old results are replaced as a whole before being drawn.
			searchResults = results;
			activity.showSearchResults();
		}
		else
		{
			((TextView) activity.findViewById(ViewIds.searchResultCount)).setVisibility(View.GONE);
			((ListView) activity.findViewById(ViewIds.searchResultList)).setAdapter(null);
		}
	}
	
	/**
	 * Does nothing while searchResults is null. That includes the first onCreate before any
	 * search.
	 */
	final void showSearchResults()
	{
		// Check for search results
		
		if (searchResults != null)
		{
			// Show number of matched items
			
			TextView d = (TextView) (findViewById(ViewIds.searchResultCount));
			// The count text is the localized label plus the size, for example "<label>: 3".
			d.setText(getResources().getString(StringIds.searchResultsCount) + ": " + String.valueOf(searchResults.size()));
			d.setVisibility(View.VISIBLE);
			
			// Convert found data items to list items

			List listItems = new ArrayList();
			// Decoded once and shared by every item whose icon file is missing.
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.defaultItemImage);

			for (DataItem dataItem : (ArrayList<DataItem>) searchResults)
			{
				Bitmap image;
				
				if (!CryptoUtil.fileExists(PersistentStorage.imagesDirectory, dataItem.icon)) 
				{
					image = bitmap;
				}
				else
				{
					// The path is the images directory joined directly with the item's icon name.
					image = BitmapFactory.decodeFile(PersistentStorage.imagesDirectory + dataItem.icon);
				}
			
				// The DataItem itself travels with the list row.
				ListItem li = new ListItem(dataItem.name, dataItem.description, image, dataItem);
				listItems.add(li);
			}
			
			// Create list item adapter
			
			ListItemAdapter adapter = new ListItemAdapter(this, LayoutIds.listItem, listItems);
			
			// Show list items

			ListView listView = (ListView) findViewById(ViewIds.searchResultList);
			listView.setAdapter(adapter);
			listView.setTextFilterEnabled(true);
			// The click listener is given both this activity and the adapter.
			listView.setOnItemClickListener(new SearchItemClickListener(this, adapter));
		}
	}

	@Override
	public final boolean clearSearchResults()
	{
		// Dropping the stored results means the next showSearchResults leaves the list untouched.
		// The method always returns false.
		searchResults = null;
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The base class's onCreate logs the creation.
		super.onCreate(savedInstanceState);

		// Custom title bar for Honeycomb and older versions
		
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
		{
			// Must precede setContentView for the custom title to take effect.
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		}

		// Load layout

		setContentView(LayoutIds.searchForString);

		// Initialize custom title bar for Honeycomb and older versions
		
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
		{
			// Runs after the layout is set. It installs the custom title bar and copies the
			// activity title into it.
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, LayoutIds.titleBarLayout);
			
			TextView titleView = (TextView) findViewById(ViewIds.titleBarText);
			titleView.setText(this.getTitle());
		}
		
		// The action bar is only adjusted on API 14 and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			// Modify action bar
			
			ActionBarHelper.setupActionBar(this);
		}
		
		((EditText) findViewById(ViewIds.searchText)).addTextChangedListener(new SearchTextWatcher(this));
		
		// Display items found in last search if any
		
		showSearchResults();
		
		// Check for enabled interface hints
		
		if (((PersistentStorage)getApplicationContext()).isInterfaceHintsEnabled())
		{
			// Show action bar hint
			
			UiHelper.showUniqueToast(this, this.getResources().getString(StringIds.actionBarHint), Gravity.TOP | Gravity.RIGHT, 1);
		}
		
		// Schedule startup task
		
		UiHelper.scheduleStartupTask(this);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
	    // Handle item selection

	    switch (item.getItemId())
	    {
	    // Only the home/up item is handled.
	    case android.R.id.home:
	    	
	    	// Return to top level
	    	
	    	if (((PersistentStorage)getApplicationContext()).getGroupStack().size() > 1)
	    	{
	    		((PersistentStorage)getApplicationContext()).popToRootGroup();
	    		
	    		// Set only when the stack was actually deeper than the root, so the group viewer
	    		// knows to redraw the root group.
	    		Activity_DataGroupViewer.restoreRootGroup = true;
	    	}
	    	
	    	// Finish current activity
	    	
	    	finish();
	        
	        // Returns true to mark the home action as consumed.
	        return true;
	    default:
	    	
	    	// Any other menu item is left unhandled by this method.
	    	return false;
	    }
	}	
}
