/*
 * Runs Activity_SearchForString.searchForString again after every edit of the search text, so the
 * results follow what is typed.
 */
package com.dortevo.securevault;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Runs the search again after each change of the search text.
 */
public class SearchTextWatcher implements TextWatcher
{
	private Activity_SearchForString activity;

	public SearchTextWatcher(Activity_SearchForString activity)
	{
		this.activity = activity;
	}

	/**
	 * Only the finished change is needed, so this callback and the next one are left empty.
	 */
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	public void afterTextChanged(Editable s)
	{
		Activity_SearchForString.searchForString(activity);
	}
}
