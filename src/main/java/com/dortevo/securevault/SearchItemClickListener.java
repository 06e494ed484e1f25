package com.dortevo.securevault;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dortevo.vault.DataItem;

/**
 * Makes the clicked search result the current item and brings the viewer back to show it.
 */
public class SearchItemClickListener implements AdapterView.OnItemClickListener
{
	private Activity_SearchForString activity;
	private ListItemAdapter adapter;

	public SearchItemClickListener(Activity_SearchForString activity, ListItemAdapter adapter)
	{
		this.activity = activity;
		this.adapter = adapter;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		((PersistentStorage) activity.getApplicationContext()).setCurrentItem((DataItem) ((ListItem) adapter.getItem(position)).data);

		// CLEAR_TOP closes the search screen and everything else above the viewer.
		Intent intent = new Intent(activity, Activity_DataGroupViewer.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}
}
