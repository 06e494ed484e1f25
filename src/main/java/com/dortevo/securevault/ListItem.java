package com.dortevo.securevault;

import android.graphics.Bitmap;

/**
 * One row of a list: a title, a description, an icon and the object the row stands for.
 */
public class ListItem
{
	public String title, description;
	public Bitmap image;
	public Object data;

	public ListItem(String title, String description, Bitmap image, Object data)
	{
		this.title = title;
		this.description = description;
		this.image = image;
		this.data = data;
	}
}
