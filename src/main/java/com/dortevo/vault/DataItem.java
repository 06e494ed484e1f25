package com.dortevo.vault;

import java.util.ArrayList;

/**
 * One entry of the vault with its fields.
 */
public class DataItem
{
	// Search lowercases these, so they start empty rather than null
	public String name = "", description = "", icon = "";
	public boolean confidential = false, favorite = false;
	public ArrayList<FieldItem> fields = new ArrayList<FieldItem>();
}
