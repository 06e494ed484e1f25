package com.dortevo.securevault;

import android.os.Bundle;
import android.widget.TextView;
import java.security.SecureRandom;

/**
 * Password generator: shows a random password of letters and digits and makes a new one on request.
 */
public class Activity_GeneratePassword extends ProtectedActivity
{
	private static final String passwordChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	private static final SecureRandom random = new SecureRandom();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.generatePassword);
		findViewById(ViewIds.generateButton).setOnClickListener(new GenerateButtonListener(this));
		generatePassword(this);
	}

	// Show a new password of 12 random letters and digits.
	static void generatePassword(Activity_GeneratePassword activity)
	{
		char[] password = new char[12];
		for (int i = 0; i < password.length; i++)
		{
			password[i] = passwordChars.charAt(random.nextInt(passwordChars.length()));
		}
		((TextView) activity.findViewById(ViewIds.generatedPassword)).setText(new String(password));
	}
}
