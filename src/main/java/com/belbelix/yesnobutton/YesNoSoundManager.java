/*
 * Plays a random clip from the "yes" or "no" asset folder for each button tap. prepareSound picks
 * a file, measures its length, and starts an asynchronous load; the load listener plays the sample
 * at the current music volume and unloads it right away. Unless the overlap preference is on, a
 * gate flag blocks new taps from loading a clip, and a delayed runnable reopens it once
 * soundDuration has passed. The flag, the duration and the volume are fields shared by
 * prepareSound, the listener and the runnable.
 */
package com.belbelix.yesnobutton;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.util.Random;

public class YesNoSoundManager {
	/**
	 * The highest file number in each folder: a pick of n opens yes/yes<n>.ogg or no/no<n>.ogg.
	 */
	private final int K_NUM_OF_YES_SOUND = 108;
	private final int K_NUM_OF_NO_SOUND = 98;
	/**
	 * Closed by prepareSound when overlap is off and reopened by the runnable or by the listener's
	 * catch block.
	 */
	private boolean canNextSoundPlay = true;
	private LakesideSoundPool lsp;
	private Runnable runnable;
	private Context c;
	private AudioManager mAudioManager;
	private int soundDuration;
	/**
	 * A ratio from 0 to 1, worked out on each tap and read by the listener when the load
	 * completes.
	 */
	float streamVolume;

	public YesNoSoundManager(Context context, AudioManager audioManager) {
		c = context;
		lsp = new LakesideSoundPool(6, AudioManager.STREAM_MUSIC, 0);
		mAudioManager = audioManager;
		SoundPool.OnLoadCompleteListener soundListener = new SoundPool.OnLoadCompleteListener()
		{
		@Override
		public void onLoadComplete(SoundPool soundPool, int sampleId, int status)
			{
			try {
				// The sample is unloaded right after play starts, so each tap loads its clip
				// again.
				lsp.playSound(sampleId, streamVolume, streamVolume, 1, 0, 1f);
				lsp.unLoadSound(sampleId);
				// Without overlapping, block new sounds until this one has finished
				if (!PreferenceManager.getDefaultSharedPreferences(c).getBoolean(c.getString(R.string.settings_overlap_sounds_key), c.getResources().getBoolean(R.bool.bool_default_overlap_sounds))) {
					new Handler().postDelayed(runnable,soundDuration);
				}
			} catch (Exception e) {
				// Any failure here rebuilds the pool with the same settings and this listener, and
				// accepts taps again, since the runnable may never have been posted.
				lsp.cleanup();
				lsp.init(6, AudioManager.STREAM_MUSIC, 0);
				lsp.setOnLoadCompleteListener(this);
				canNextSoundPlay = true;
			}
			}
		};
		
		
		lsp.setOnLoadCompleteListener(soundListener);
		
		// Posted by the listener after soundDuration ms, so the gate reopens about when the clip
		// ends.
		runnable = new Runnable() {
		    @Override
		    public void run() {
		    	canNextSoundPlay = true;
		    }
		};
	}

	public void buttonClicked(Context c, int idOfButtonClick) {
		prepareSound(c, idOfButtonClick);
	}

	/**
	 * Frees the pool's native audio resources; the owning fragment calls this when destroyed.
	 */
	public void release() {
		lsp.cleanup();
	}

	private void prepareSound(Context c, int idOfButtonClick) {

		streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// The float field keeps the division from truncating: a volume of 7 out of a maximum of 15
		// gives about 0.47, not 0.
		streamVolume = streamVolume / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		int max = 0;
		int min = 1;
		AssetFileDescriptor afd = null;
		Random rand = new Random();
		int randomNum;

		try {
			switch (idOfButtonClick) {
				case R.id.noButton:
					max = K_NUM_OF_NO_SOUND;
					break;
				case R.id.yesButton:
					max = K_NUM_OF_YES_SOUND;
					break;
			}
			
			// The simple-sounds setting limits the pick to the first four files of either folder.
			if (PreferenceManager.getDefaultSharedPreferences(c).getBoolean(c.getString(R.string.settings_simple_sounds_key), c.getResources().getBoolean(R.bool.bool_default_simple_sounds)))
				max = 4;

			// The result runs from min to max inclusive: with max 98, nextInt(98) gives 0 to 97,
			// and adding 1 gives 1 to 98.
			randomNum = rand.nextInt((max - min) + 1) + min;

			if (randomNum > 0 && canNextSoundPlay) {
				switch (idOfButtonClick) {
					case R.id.noButton:
						afd = c.getAssets().openFd("no/no" + randomNum + ".ogg");
						break;
					case R.id.yesButton:
						afd = c.getAssets().openFd("yes/yes" + randomNum + ".ogg");
						break;
				}
	
				// The length is read before loading, so it is ready when the load listener posts
				// the runnable.
				soundDuration = lsp.getSoundDuration(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				lsp.loadSound(randomNum, afd, 1);
				// The gate closes only after the load has started, so this tap's clip still plays.
				if (!PreferenceManager.getDefaultSharedPreferences(c).getBoolean(c.getString(R.string.settings_overlap_sounds_key), c.getResources().getBoolean(R.bool.bool_default_overlap_sounds)))
					canNextSoundPlay = false;
				
				afd.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}	
}
