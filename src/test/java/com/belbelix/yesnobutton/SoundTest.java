/*
 * Exercises the path from a tap to a played clip in the Yes and No fragments, filling in what
 * Robolectric's media fakes lack. The @Before method gives every asset clip a fixed length and a
 * readable name keyed by its file offset, and logs each clip a MediaPlayer opens. Tests then tap
 * buttons, fire the SoundPool load callback through loaded and idle the main looper past clip
 * lengths. Settings change by clicking checkboxes on a real SettingsActivity, so they reach the
 * same default preferences the sound code reads.
 */
package com.belbelix.yesnobutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {
	/**
	 * Clip length in milliseconds given to every clip. tapsWaitUntilTheClipHasPlayed idles to just
	 * under it and then exactly to it.
	 */
	private static final int LENGTH = 700;
	/**
	 * Data source keyed by start offset, mapped to the asset file name.
	 */
	private final Map<DataSource, String> clips = new HashMap<>();
	/**
	 * Clip names in the order a MediaPlayer opened them, one per tap that was accepted.
	 */
	private final List<String> opened = new ArrayList<>();
	private MainActivity main;

	@Before
	public void launch() throws Exception {
		// The host's part: Robolectric's MediaPlayer knows no lengths, so every clip gets one here, and
		// a clip is told by its offset inside the resource file.
		DataSource.setFileDescriptorTransform((fd, offset) -> String.valueOf(offset));
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AssetManager assets = main.getAssets();
		for (String folder : new String[] {"yes", "no"})
			for (String name : assets.list(folder))
				try (AssetFileDescriptor afd = assets.openFd(folder + "/" + name)) {
					// Builds the key the same way as the transform above, so the provider's source
					// matches a map entry. Clips packed in one file differ only by offset.
					clips.put(DataSource.toDataSource(String.valueOf(afd.getStartOffset())), name);
				}
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			// An unmatched source would add null here and fail the name checks.
			opened.add(clips.get(source));
			return new ShadowMediaPlayer.MediaInfo(LENGTH, 0);
		});
	}

	@Test
	public void yesTapPlaysAYesClipAtTheMusicVolumeOnceLoaded() throws Exception {
		((AudioManager) main.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
		// The volume is set before the tap, and the playback volume below is compared against 6 /
		// 15f.
		main.findViewById(R.id.yesButton).performClick();
		assertEquals(1, opened.size());
		// The pattern accepts yes1 to yes108 with no leading zeros. The message argument shows the
		// clip name on failure.
		assertTrue(opened.get(0), opened.get(0).matches("yes([1-9]|[1-9][0-9]|10[0-8])\\.ogg"));

		// Nothing plays until the load callback fires, so the playback list is read only after
		// loaded.
		List<ShadowSoundPool.Playback> played = loaded("yes");
		assertEquals(1, played.size());
		assertEquals(6 / 15f, played.get(0).leftVolume, 1e-6);
		assertEquals(6 / 15f, played.get(0).rightVolume, 1e-6);
		assertEquals(0, played.get(0).loop);
	}

	@Test
	public void noTapPlaysANoClip() throws Exception {
		main.findViewById(R.id.noButton).performClick();
		assertEquals(1, opened.size());
		// The pattern accepts no1 to no98, with [1-8][0-9] covering 10 to 89 and 9[0-8] covering
		// 90 to 98.
		assertTrue(opened.get(0), opened.get(0).matches("no([1-9]|[1-8][0-9]|9[0-8])\\.ogg"));
		assertEquals(1, loaded("no").size());
	}

	@Test
	public void tapsWaitUntilTheClipHasPlayed() throws Exception {
		main.findViewById(R.id.yesButton).performClick();
		loaded("yes");
		// 699 ms leaves the clip unfinished, so the next tap opens nothing. One more millisecond
		// reaches 700, and the third tap opens a second clip.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LENGTH - 1));
		main.findViewById(R.id.yesButton).performClick();
		assertEquals(1, opened.size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		main.findViewById(R.id.yesButton).performClick();
		assertEquals(2, opened.size());
	}

	@Test
	public void overlapSoundsFromSettingsTakesTheNextTapAtOnce() throws Exception {
		// Position 1 is the settings list's second checkbox.
		clickSetting(1);
		main.findViewById(R.id.yesButton).performClick();
		loaded("yes");
		main.findViewById(R.id.yesButton).performClick();
		assertEquals(2, opened.size());
	}

	@Test
	public void simpleSoundsFromSettingsPicksOnlyTheFirstFourClips() throws Exception {
		// Position 0 is the first checkbox.
		clickSetting(0);
		// Taps alternate yes and no, and each is waited out for LENGTH so none is rejected. Twenty
		// draws make a clip outside 1 to 4 likely to show up.
		for (int tap = 0; tap < 20; tap++) {
			main.findViewById(tap % 2 == 0 ? R.id.yesButton : R.id.noButton).performClick();
			loaded(tap % 2 == 0 ? "yes" : "no");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LENGTH));
		}
		assertEquals(20, opened.size());
		for (String clip : opened)
			assertTrue(clip, clip.matches("(yes|no)[1-4]\\.ogg"));
	}

	/** Taps the checkbox at this position on the settings screen, as a user does. */
	private void clickSetting(int position) {
		// The settings activity is built separately from main, and its click writes straight to
		// the shared default preferences that the next tap reads.
		ListView list = Robolectric.buildActivity(SettingsActivity.class).setup().get().getListView();
		list.performItemClick(null, position, position);
	}

	/**
	 * The host's part: Robolectric's SoundPool never reports a load by itself, so the fragment's pool
	 * reports it here. Returns what that pool has played.
	 */
	@SuppressWarnings("unchecked")
	private List<ShadowSoundPool.Playback> loaded(String fragmentTag) throws Exception {
		// Reaches private fields by name, so renaming mySoundManager, lsp or the pool's fields
		// breaks this helper.
		Object manager = field(main.getSupportFragmentManager().findFragmentByTag(fragmentTag), "mySoundManager");
		SoundPool pool = (SoundPool) field(field(manager, "lsp"), "mSoundPool");
		// The listener gets status 0, which SoundPool uses for a successful load, so the
		// fragment's pending clip plays. Without this call playedSounds stays empty.
		ShadowSoundPool shadow = Shadow.extract(pool);
		((SoundPool.OnLoadCompleteListener) field(shadow, "listener")).onLoadComplete(pool, 1, 0);
		return (List<ShadowSoundPool.Playback>) field(shadow, "playedSounds");
	}

	private static Object field(Object owner, String name) throws Exception {
		// getDeclaredField searches only the exact runtime class, not its superclasses.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}
