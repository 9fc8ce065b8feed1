/*
 * Checks the credits screen under Robolectric after reaching it as a user does, through the
 * Credits item of MainActivity's menu. The @Before method gives every test a fresh controller and
 * activity, so a test can drive pause and resume itself. The tests cover Up navigation,
 * orientation by screen width, the banner image's lifecycle and the intents the screen's buttons
 * send.
 */
package com.belbelix.yesnobutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.widget.ImageButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CreditsActivityTest.ShadowUpActivity.class)
public class CreditsActivityTest {
	private ActivityController<CreditsActivity> controller;
	private CreditsActivity credits;

	/** On SDK 35 Robolectric's navigateUpTo does nothing visible; this keeps the intent that Up hands it. */
	@Implements(Activity.class)
	public static class ShadowUpActivity extends ShadowActivity {
		/**
		 * Stays null until navigateUpTo runs. The Up test reads it through Shadow.extract on the
		 * activity.
		 */
		Intent upIntent;

		@Implementation
		protected boolean navigateUpTo(Intent upIntent) {
			this.upIntent = upIntent;
			// Keeps the intent instead of navigating, so the activity stays open and the test can
			// inspect where Up would go.
			return true;
		}
	}

	@Before
	public void openFromTheMainMenu() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.action_credits);
		// Building from the intent MainActivity actually started means the credits screen gets
		// exactly what the menu sends.
		controller = Robolectric.buildActivity(CreditsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		credits = controller.get();
	}

	@Test
	public void upArrowReturnsToTheMainScreen() {
		// The bit test checks only the home-as-up flag and ignores any other display options that
		// are set.
		assertTrue((credits.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		// android.R.id.home is the item id the action bar gives its Up arrow.
		shadowOf(credits).clickMenuItem(android.R.id.home);
		Intent up = ((ShadowUpActivity) Shadow.extract(credits)).upIntent;
		assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
	}

	@Test
	public void phoneIsHeldInPortrait() {
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, credits.getRequestedOrientation());
	}

	/**
	 * The sw600dp qualifier gives a smallest width of 600dp, and for that width the activity
	 * leaves the orientation unset.
	 */
	@Test
	@Config(qualifiers = "sw600dp")
	public void tabletIsNotHeld() {
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, credits.getRequestedOrientation());
	}

	@Test
	public void bannerIsSetAgainAfterPause() {
		ImageButton banner = credits.findViewById(R.id.imageButton1);
		assertNotNull(banner.getDrawable());
		controller.pause();
		assertNull(banner.getDrawable());
		controller.resume();
		assertNotNull(banner.getDrawable());
	}

	@Test
	public void reviewOpensThisAppInTheStore() {
		assertTapOpensStore(R.id.button2, "market://details?id=com.belbelix.yesnobutton");
	}

	@Test
	public void bannerOpensItsAppInTheStore() {
		assertTapOpensStore(R.id.imageButton1, "market://details?id=com.example.CRP");
	}

	/**
	 * getNextStartedActivity returns null when nothing started, so a missing launch fails here
	 * with a NullPointerException rather than an assertion message.
	 */
	private void assertTapOpensStore(int buttonId, String marketLink) {
		credits.findViewById(buttonId).performClick();
		Intent store = shadowOf(credits).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Uri.parse(marketLink), store.getData());
	}

	@Test
	public void storeLinksWithoutAStoreAppLeaveTheScreenOpen() {
		// With no app for market links, starting one throws ActivityNotFoundException.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		credits.findViewById(R.id.button2).performClick();
		credits.findViewById(R.id.imageButton1).performClick();
		// Both taps have to catch the exception inside the activity, since one that escapes fails
		// the test. Nothing may be left recorded as started.
		assertNull(shadowOf(credits).getNextStartedActivity());
	}

	@Test
	public void emailOffersAChooserWithTheVersionInTheBody() {
		credits.findViewById(R.id.button1).performClick();
		Intent chooser = shadowOf(credits).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Send mail via...", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
		// The real mail intent travels inside the chooser as its EXTRA_INTENT.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("text/plain", mail.getType());
		assertEquals(credits.getString(R.string.email_to_address), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals(credits.getString(R.string.email_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// The version name, 1.0 in this build, is appended straight after the body text with no
		// separator.
		assertEquals(credits.getString(R.string.email_body) + "1.0", mail.getStringExtra(Intent.EXTRA_TEXT));
	}
}
