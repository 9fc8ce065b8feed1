/*
 * Drives MainActivity through one long test, reaching it through the package's launcher intent as
 * the system would. After setup it checks both button images, the volume stream and the images'
 * release across pause and resume. Last come the menu's order and titles and the screens its items
 * start.
 */
package com.belbelix.yesnobutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.Menu;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launcherShowsBothButtonsWithImagesAndTheMenu() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Fails first if the manifest names some other activity as the launcher.
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
		MainActivity main = controller.get();
		ImageButton yes = main.findViewById(R.id.yesButton);
		ImageButton no = main.findViewById(R.id.noButton);
		assertNotNull(yes.getDrawable());
		assertNotNull(no.getDrawable());
		// Volume keys then adjust the music stream, whose level SoundTest expects to set the
		// clips' playback volume.
		assertEquals(AudioManager.STREAM_MUSIC, main.getVolumeControlStream());

		// The images are dropped while paused and set again on resume.
		controller.pause();
		assertNull(yes.getDrawable());
		assertNull(no.getDrawable());
		controller.resume();
		assertNotNull(yes.getDrawable());
		assertNotNull(no.getDrawable());

		// A RoboMenu is filled directly so the items inflated from R.menu.main can be counted and
		// read in resource order.
		Menu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		assertEquals(2, menu.size());
		assertEquals("Settings", menu.getItem(0).getTitle());
		assertEquals("Credits", menu.getItem(1).getTitle());
		// getNextStartedActivity removes each intent it returns, so the second check sees only the
		// credits intent.
		shadowOf(main).clickMenuItem(R.id.action_settings);
		assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		shadowOf(main).clickMenuItem(R.id.action_credits);
		assertEquals(CreditsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
