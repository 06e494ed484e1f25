package com.dortevo.securevault;

/**
 * An entry of the directory stack.
 */
public class FileLocation
{
	public String name = null;
}
