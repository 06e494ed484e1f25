package com.dortevo.vault;

/**
 * One named field of a data item or template, with its text value and optional binary data.
 */
public class FieldItem
{
	public String name = null;
	public int type = 0;
	public boolean masked = false;
	public String value = null;
	public byte[] data = null;

	// Copy of this field; the data bytes are copied too

	public FieldItem copy()
	{
		FieldItem f = new FieldItem();
		f.name = name;
		f.type = type;
		f.masked = masked;
		f.value = value;
		f.data = (data != null) ? data.clone() : null;
		return f;
	}
}
