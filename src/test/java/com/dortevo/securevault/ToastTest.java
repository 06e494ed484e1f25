/*
 * Checks that each UiHelper toast helper puts its text into the expected view of the toast layout,
 * read back from ShadowToast's latest toast. It ends by showing that showUniqueToast does not show
 * the same text a second time.
 */
package com.dortevo.securevault;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ToastTest
{
	/**
	 * Throws NullPointerException when no toast was shown or its view lacks the given id.
	 */
	private static String text(int viewId)
	{
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(viewId)).getText().toString();
	}

	@Test
	public void pinnedIdsAndEachToastKindShowItsText()
	{
		// Pins the generated resource values, so a change in their numbering fails here first.
		assertEquals(0x7f03001a, R.layout.toast);
		assertEquals(0x7f0a0042, R.id.titleText);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		UiHelper.showSimpleToast(activity, "simple", false);
		assertEquals("simple", text(ViewIds.messageText));
		UiHelper.showWarningToast(activity, "warning", true);
		assertEquals("warning", text(ViewIds.warningMessageText));
		// With true as the last argument, the warning toast uses the long duration.
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

		UiHelper.showUniqueToast(activity, "unique", Gravity.CENTER, 2);
		Toast unique = ShadowToast.getLatestToast();
		assertEquals("unique", text(ViewIds.titleText));
		// With the gravity and number passed here, the top icon shows and the left icon is gone.
		assertEquals(View.VISIBLE, unique.getView().findViewById(ViewIds.topIcon).getVisibility());
		assertEquals(View.GONE, unique.getView().findViewById(ViewIds.leftIcon).getVisibility());

		// The same text is shown once only
		ShadowToast.reset();
		// reset just cleared the recorded toasts, so a null latest toast means this repeat showed
		// nothing; the memory of shown text outlives the shadow's reset.
		UiHelper.showUniqueToast(activity, "unique", Gravity.CENTER, 2);
		assertNull(ShadowToast.getLatestToast());
	}
}
