/*
 * Binds ListItem rows to a row layout, putting each item's image, title and description into the
 * views listItemImage, listItemTitle and listItemDescription.
 */
package com.dortevo.securevault;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Fills a row layout (icon, title, description) from each ListItem.
 */
public class ListItemAdapter extends ArrayAdapter
{
	private int layoutId;

	public ListItemAdapter(Context context, int layoutId, List items)
	{
		super(context, layoutId, items);
		this.layoutId = layoutId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Reuses the recycled row the list offers and inflates a new one only when there is none;
		// passing false for attachToRoot leaves it to the list to add the row.
		View view = (convertView != null) ? convertView : LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
		ListItem item = (ListItem) getItem(position);

		((ImageView) view.findViewById(ViewIds.listItemImage)).setImageBitmap(item.image);
		((TextView) view.findViewById(ViewIds.listItemTitle)).setText(item.title);
		((TextView) view.findViewById(ViewIds.listItemDescription)).setText(item.description);

		return view;
	}
}
