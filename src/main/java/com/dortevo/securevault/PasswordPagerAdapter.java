package com.dortevo.securevault;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Pages of key buttons for the pager keyboards: letters, digits, then symbols.
 */
public class PasswordPagerAdapter extends PagerAdapter
{
	private final Activity activity;
	// Key rows of each page.
	private final String[][] pages;
	// Every key adds its own text to passwordField.
	private final KeypadDigitListener keyListener;

	public PasswordPagerAdapter(Activity activity)
	{
		this.activity = activity;
		keyListener = new KeypadDigitListener(activity);
		// Layout 2 (ABCDEF) has the letters in alphabetical order, the others in QWERTY order.
		String[] letters = ((PersistentStorage)activity.getApplicationContext()).getKeyboardLayout() == 2
			? new String[] { "abcdefg", "hijklmn", "opqrstu", "vwxyz" }
			: new String[] { "qwertyuiop", "asdfghjkl", "zxcvbnm" };
		pages = new String[][] { letters, { "123", "456", "789", "0" },
			{ "!@#$%^&*", "()-_=+[]", "{};:'\",.", "<>/?\\|`~" } };
	}

	@Override
	public int getCount()
	{
		return pages.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		LinearLayout page = new LinearLayout(activity);
		page.setOrientation(LinearLayout.VERTICAL);
		for(String keys : pages[position])
		{
			LinearLayout row = new LinearLayout(activity);
			for(char key : keys.toCharArray())
			{
				Button button = new Button(activity);
				button.setText(String.valueOf(key));
				// Show the key as it is typed, not in capitals as some themes do.
				button.setTransformationMethod(null);
				button.setOnClickListener(keyListener);
				row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
			}
			page.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		}
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View)object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}
}
