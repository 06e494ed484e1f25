package com.dortevo.securevault;

import android.content.Intent;
import android.os.Bundle;

/**
 * Operations on the user data; for now setting or changing the master password.
 */
public class Activity_SelectOperationOnUserData extends ProtectedActivity
{
	// First of the two password entries, kept until the second one returns.
	private String firstEntry = null;

	// Ask for the new master password: 146 sets a first one, 147 changes it, 148 repeats it.
	static void openPasswordSetup(Activity_SelectOperationOnUserData activity, int requestCode)
	{
		Intent intent = new Intent(activity, Activity_MasterPasswordSetup.class);
		intent.putExtra("RequestCode", requestCode);
		activity.startActivityForResult(intent, requestCode);
	}

	// Start the master password operation.
	static void setMasterPassword(Activity_SelectOperationOnUserData activity)
	{
		char[] keys = ((PersistentStorage)activity.getApplicationContext()).getKeyManager().getKeys();
		openPasswordSetup(activity, (keys == null || keys.length == 0) ? 146 : 147);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.selectOperation);
		findViewById(ViewIds.masterPasswordButton).setOnClickListener(new MasterPasswordButtonListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled entry ends the operation.
		if (resultCode != RESULT_OK)
			return;

		String entry = data.getStringExtra("MasterPassword");

		if (requestCode == 146 || requestCode == 147)
		{
			firstEntry = entry;
			openPasswordSetup(this, 148);
		}
		else if (requestCode == 148)
		{
			// Only two equal entries replace the password and save the vault.
			if (entry.equals(firstEntry))
			{
				((PersistentStorage)getApplicationContext()).getKeyManager().setPassword(entry.toCharArray());
				((PersistentStorage)getApplicationContext()).saveVault(this);
			}
			else
			{
				UiHelper.showSimpleToast(this, getString(StringIds.msgPasswordsDiffer), false);
			}
			firstEntry = null;
		}
	}
}
