package com.dortevo.vault;

import java.util.ArrayList;

/**
 * A template: the fields that new data items of a category start with.
 */
public class Attachment
{
	public String name = null, description = null, icon = null;
	public ArrayList<FieldItem> fields = new ArrayList<FieldItem>();
}
