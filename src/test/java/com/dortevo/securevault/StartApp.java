/*
 * Walks the start-up chain one screen at a time. Each round advances the main looper by a second
 * so delayed starts fire, then builds the activity the current one started, or clicks the first
 * visible button if none was started. print writes each screen's class, title and visible texts to
 * standard output. The walk stops after eight rounds, when a screen has no button, or once the
 * viewer is shown.
 */
package com.dortevo.securevault;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.dortevo.securevaultlite.Activity_Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as a new user would (README: mvn -B test -Dtest=StartApp):
 * launches Activity_Start, presses Continue on the intro, enters the empty first-run password,
 * and prints every screen that starts until the vault viewer lists its categories.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
	@Test
	public void run()
	{
		// The first screen is created through setup, which runs create, start, resume and visible.
		Activity activity = Robolectric.buildActivity(Activity_Start.class).setup().get();
		print(activity);
		// Eight rounds is only an upper bound, and a button press uses a round too.
		for (int screen = 0; screen < 8; screen++)
		{
			// idleFor advances the looper clock by one second and runs the tasks that fall due in
			// that time, including delayed starts.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next == null)
			{
				// The intro waits for Continue; every other screen starts the next by itself.
				Button button = findButton(activity.getWindow().getDecorView());
				if (button == null) break;
				System.out.println("  [press " + button.getText() + "]");
				button.performClick();
				continue;
			}
			// The intent is passed on, so its extras reach the new screen.
			activity = Robolectric.buildActivity(classOf(next), next).setup().get();
			print(activity);
			if (activity instanceof Activity_DataGroupViewer) break;
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent intent)
	{
		try
		{
			// The cast is unchecked, so a class that is not an Activity fails only when
			// Robolectric builds it.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		}
		catch (ClassNotFoundException e)
		{
			// Wraps the checked exception, so the test fails with the cause attached.
			throw new IllegalStateException(e);
		}
	}

	private static Button findButton(View view)
	{
		// isShown needs the view and all its ancestors to be visible, so buttons on hidden
		// branches are skipped; the search is depth-first and takes the first match.
		if (view instanceof Button && view.isShown()) return (Button) view;
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				Button b = findButton(((ViewGroup) view).getChildAt(i));
				if (b != null) return b;
			}
		}
		return null;
	}

	private static void print(Activity activity)
	{
		System.out.println("== " + activity.getClass().getName() + " | title: " + activity.getTitle());
		printTexts(activity.getWindow().getDecorView(), "  ");
	}

	private static void printTexts(View view, String indent)
	{
		// Skips invisible and gone views together with all their children.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof WebView)
		{
			// A WebView is printed only as the URL it last loaded.
			System.out.println(indent + "[page " + shadowOf((WebView) view).getLastLoadedUrl() + "]");
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
		{
			System.out.println(indent + ((TextView) view).getText().toString().replace('\n', ' '));
		}
		// Asks the adapter for every row view, so rows that are not laid out are printed too, each
		// nested one "- " deeper.
		if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null)
		{
			Adapter adapter = ((AdapterView<?>) view).getAdapter();
			for (int i = 0; i < adapter.getCount(); i++)
			{
				printTexts(adapter.getView(i, null, (ViewGroup) view), indent + "- ");
			}
		}
		else if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				printTexts(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
