package com.dortevo.vault;

import java.util.ArrayList;

/**
 * A group of data items and sub-groups (categories).
 */
public class CategoryGroup
{
	public String id = null, name = null, description = null, icon = null, templateName = null;
	public ArrayList<DataItem> items = new ArrayList<DataItem>();
	public ArrayList<CategoryGroup> categories = new ArrayList<CategoryGroup>();
}
