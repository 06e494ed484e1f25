/*
 * Checks each keyboard layout of the unlock and setup screens by driving their views: text keys in
 * a view pager, the PIN keypad, the system keyboard and a touch-drawn graphic key. open() stores
 * the layout and a graphic key size of 3 in preferences before building the screen, so the screen
 * reads them when it is created. Typing clicks keys found by their text, and a stroke is a down
 * event at one point followed by an up event at another. Assertions check the password field, the
 * recorded pattern, or the result that setup returns.
 */
package com.dortevo.securevault;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KeyboardLayoutsTest
{
	@Before
	public void clearPattern()
	{
		// pointList is static and outlives a test, so clearing it keeps earlier strokes out of
		// each pattern.
		GraphicKeyCanvas.pointList.clear();
	}

	// Opens the unlock (145) or setup (146) screen with the keyboard layout chosen in preferences.
	private static <T extends Activity> T open(Class<T> screen, int requestCode, String layout)
	{
		// Size 3 gives a 3 by 3 grid of points numbered 0 to 8 by rows, as the patterns asserted
		// below show.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
			.putString("passwordKeyboardLayoutPref", layout).putString("passwordGraphicKeySizePref", "3").commit();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("RequestCode", requestCode);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static String typed(Activity screen)
	{
		return ((EditText)screen.findViewById(ViewIds.passwordField)).getText().toString();
	}

	// The first key showing text in the view tree, or null.
	private static Button key(View view, String text)
	{
		// The cast throws if the match is not a Button. A null result makes the click in type()
		// throw.
		return (Button)PreferencesTest.findText(view, text);
	}

	private static void type(Activity screen, String text)
	{
		// Each character clicks the first key in the pager's view tree whose text equals that
		// character.
		for(char c : text.toCharArray())
			key(screen.findViewById(ViewIds.viewPager), String.valueOf(c)).performClick();
	}

	private static void touch(View view, int action, float x, float y)
	{
		long now = SystemClock.uptimeMillis();
		// Fractions are scaled by the view's laid-out size, so 0.5, 0.5 is its centre.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x * view.getWidth(), y * view.getHeight(), 0));
	}

	// Draws a stroke from one point to another, given as fractions of the canvas size.
	private static void stroke(Activity screen, float x1, float y1, float x2, float y2)
	{
		View canvas = screen.findViewById(ViewIds.canvasView);
		// Only the two end points are sent, with no move events, yet 0.1,0.1 to 0.9,0.1 reads as
		// 0-1-2. So the canvas fills in the points the line crosses.
		touch(canvas, MotionEvent.ACTION_DOWN, x1, y1);
		touch(canvas, MotionEvent.ACTION_UP, x2, y2);
	}

	@Test
	public void pagerKeyboardsTypeShowUndoAndSubmit()
	{
		Activity_MasterPasswordInput unlock = open(Activity_MasterPasswordInput.class, 145, "QWERTY");
		ViewGroup firstPage = (ViewGroup)((ViewGroup)unlock.findViewById(ViewIds.viewPager)).getChildAt(0);
		// The first QWERTY page holds a q key.
		assertEquals("q", key(firstPage, "q").getText().toString());
		type(unlock, "demx");
		EditText field = (EditText)unlock.findViewById(ViewIds.passwordField);
		View show = unlock.findViewById(ViewIds.showPasswordButton);
		// Holding the show button removes the transformation so the text can be read; releasing it
		// restores password masking.
		touch(show, MotionEvent.ACTION_DOWN, 0.5f, 0.5f);
		assertNull(field.getTransformationMethod());
		touch(show, MotionEvent.ACTION_UP, 0.5f, 0.5f);
		assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
		// Cancel deletes the last character, so demx becomes dem and typing o then gives demo.
		unlock.findViewById(ViewIds.cancelButton).performClick();
		type(unlock, "o");
		assertEquals("demo", typed(unlock));
		unlock.findViewById(ViewIds.submitButton).performClick();
		// Submitting clears the field and starts the viewer.
		assertEquals("", typed(unlock));
		assertEquals(Activity_DataGroupViewer.class.getName(), shadowOf(unlock).getNextStartedActivity().getComponent().getClassName());

		Activity_MasterPasswordInput abcdef = open(Activity_MasterPasswordInput.class, 145, "ABCDEF");
		firstPage = (ViewGroup)((ViewGroup)abcdef.findViewById(ViewIds.viewPager)).getChildAt(0);
		// In ABCDEF the first key of the first row is a. The 7 is typed only after
		// setCurrentItem(1) moves to the second page.
		assertEquals("a", ((Button)((ViewGroup)firstPage.getChildAt(0)).getChildAt(0)).getText().toString());
		type(abcdef, "z");
		((ViewPager)abcdef.findViewById(ViewIds.viewPager)).setCurrentItem(1);
		type(abcdef, "7");
		assertEquals("z7", typed(abcdef));
	}

	@Test
	public void pinKeypadAndSystemKeyboardEditTheField()
	{
		Activity_MasterPasswordInput pin = open(Activity_MasterPasswordInput.class, 145, "PIN");
		// KeyButton1 to KeyButton10 are looked up by resource name and type 1 to 9, then 0.
		for(int b = 1; b <= 10; b++)
			pin.findViewById(pin.getResources().getIdentifier("KeyButton" + b, "id", pin.getPackageName())).performClick();
		assertEquals("1234567890", typed(pin));
		pin.findViewById(ViewIds.cancelButton).performClick();
		assertEquals("123456789", typed(pin));
		// Clear empties the whole field, where cancel removed one digit.
		pin.findViewById(ViewIds.clearButton).performClick();
		assertEquals("", typed(pin));

		Activity_MasterPasswordInput system = open(Activity_MasterPasswordInput.class, 145, "ANDROID");
		EditText field = (EditText)system.findViewById(ViewIds.passwordField);
		// The system layout gives the field focus. Text set directly is still edited by the same
		// cancel and submit buttons.
		assertTrue(field.hasFocus());
		field.setText("secret");
		system.findViewById(ViewIds.cancelButton).performClick();
		assertEquals("secre", typed(system));
		system.findViewById(ViewIds.submitButton).performClick();
		assertEquals("", typed(system));
	}

	@Test
	public void graphicKeyReadsUndoesAndSubmitsStrokes()
	{
		Activity_MasterPasswordInput unlock = open(Activity_MasterPasswordInput.class, 145, "GRAPHIC_KEY");
		assertEquals("", GraphicKeyCanvas.getPattern());
		stroke(unlock, 0.1f, 0.1f, 0.9f, 0.1f);
		stroke(unlock, 0.5f, 0.5f, 0.9f, 0.9f);
		// Points within a stroke are joined with -, and strokes with |. The second stroke runs
		// from the centre, 4, to the bottom right, 8.
		assertEquals("0-1-2|4-8", GraphicKeyCanvas.getPattern());
		unlock.findViewById(ViewIds.cancelButton).performClick();
		// Cancel drops the whole last stroke, not a single point.
		assertEquals("0-1-2", GraphicKeyCanvas.getPattern());
		// Right to left along the bottom row gives 8-7-6.
		stroke(unlock, 0.9f, 0.9f, 0.1f, 0.9f);
		unlock.findViewById(ViewIds.submitButton).performClick();
		// Submit copies the pattern into enteredPattern and empties pointList.
		assertEquals("0-1-2|8-7-6", GraphicKeyCanvas.enteredPattern);
		assertTrue(GraphicKeyCanvas.pointList.isEmpty());
	}

	@Test
	public void setupReturnsTypedTextAndDrawnPattern()
	{
		((PersistentStorage)RuntimeEnvironment.getApplication()).setLocked(true);
		// Setup returns its input as the MasterPassword extra with RESULT_OK and finishes.
		Activity_MasterPasswordSetup setup = open(Activity_MasterPasswordSetup.class, 146, "ABCDEF");
		type(setup, "abx");
		// Cancel removes the x, so ab is returned.
		setup.findViewById(ViewIds.cancelButton).performClick();
		setup.findViewById(ViewIds.submitButton).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
		assertEquals("ab", shadowOf(setup).getResultIntent().getStringExtra("MasterPassword"));
		assertTrue(setup.isFinishing());

		setup = open(Activity_MasterPasswordSetup.class, 146, "GRAPHIC_KEY");
		// Bottom left up to top left gives 6-3-0. The second stroke touches only point 8 and is
		// removed by cancel, so 6-3-0 is what setup returns.
		stroke(setup, 0.1f, 0.9f, 0.1f, 0.1f);
		stroke(setup, 0.9f, 0.9f, 0.9f, 0.9f);
		setup.findViewById(ViewIds.cancelButton).performClick();
		setup.findViewById(ViewIds.submitButton).performClick();
		assertEquals("6-3-0", shadowOf(setup).getResultIntent().getStringExtra("MasterPassword"));
	}
}
