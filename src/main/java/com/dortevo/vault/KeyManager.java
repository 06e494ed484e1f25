package com.dortevo.vault;

import java.util.Arrays;

/**
 * Holds the master password while the vault is open.
 */
public class KeyManager
{
	private char[] password = null;

	// Keep a copy of the password

	public void setPassword(char[] password)
	{
		clear();
		this.password = password.clone();
	}

	// Current password, null after clear

	public char[] getKeys()
	{
		return password;
	}

	// Wipe the password

	public void clear()
	{
		if (password != null)
		{
			Arrays.fill(password, '\0');
		}

		password = null;
	}

	// Compare two passwords

	public static boolean matchesKey(char[] a, char[] b)
	{
		return Arrays.equals(a, b);
	}
}
