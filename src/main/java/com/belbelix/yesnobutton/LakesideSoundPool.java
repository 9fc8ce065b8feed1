/*
 * Wraps a SoundPool and a map from caller-chosen keys to the sample IDs that load returns. Callers
 * load a clip under a key, look up its sample ID, play or unload it by that ID, and finally call
 * cleanup. getSoundDuration opens a short-lived MediaPlayer on a file region only to read its
 * length, then releases it. init can be called again after cleanup to build a fresh pool and map.
 */
package com.belbelix.yesnobutton;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.SparseIntArray;

import java.io.FileDescriptor;
import java.io.IOException;

/**
 * Maps caller-chosen keys to the sample IDs that SoundPool returns. Loading by resource ID takes
 * the caller's Context, since this object is never attached to one.
 */
public class LakesideSoundPool extends Activity {
	
	private final int DEFAULT_MAXSTREAMS = 1; //The maximum number of simultaneous streams for this SoundPool object.
	private final int DEFAULT_STREAMTYPE = AudioManager.STREAM_MUSIC; // the stream type as specified in AudioManager.
	private final int DEFAULT_SRCQUALITY = 0; // the sample-rate converter quality. Use 0 for the default.
	
	/**
	 * Replaced by init and set to null by cleanup, so no call other than init may follow cleanup.
	 */
	private SoundPool mSoundPool;
	private SparseIntArray mSoundPoolMap;
	private MediaPlayer mMediaPlayer;
	
	public LakesideSoundPool() {
		init(DEFAULT_MAXSTREAMS, DEFAULT_STREAMTYPE, DEFAULT_SRCQUALITY);
	}
	
	public LakesideSoundPool(int maxStreams, int streamType, int srcQuality) {
		init(maxStreams, streamType, srcQuality);
	}
	
	@SuppressWarnings("deprecation")
	public void init(int maxStreams, int streamType, int srcQuality) {
		// The deprecated constructor is used so that maxStreams, streamType and srcQuality pass
		// straight through.
		mSoundPool = new SoundPool(maxStreams, streamType, srcQuality);
		
		// A new empty map goes with each new pool, since sample IDs from a released pool no longer
		// apply.
		mSoundPoolMap = new SparseIntArray();
	}
	
	/**
	 * Returns the clip length in milliseconds as MediaPlayer reports it. Exceptions from
	 * setDataSource and prepare are printed and then ignored, and the call goes on to getDuration.
	 */
	public int getSoundDuration(FileDescriptor fd, long startOffset, long length) {
		int duration = 0;

		mMediaPlayer = new MediaPlayer();

		try {
			mMediaPlayer.setDataSource(fd, startOffset, length);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			 mMediaPlayer.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		duration = mMediaPlayer.getDuration();

		// The player is reset and released right after the read, so no decoder stays open between
		// calls.
		mMediaPlayer.reset();
		mMediaPlayer.release();
		mMediaPlayer = null;
		
		return duration;
	}
	
	public void setOnLoadCompleteListener(SoundPool.OnLoadCompleteListener listener) {
		mSoundPool.setOnLoadCompleteListener(listener);
	}
	
	public void loadSound(int locationInHashMap, AssetFileDescriptor afd, int priority) {
		// A key used twice keeps only the newer sample ID, and the older one stays loaded in the
		// pool.
		mSoundPoolMap.put(locationInHashMap, mSoundPool.load(afd, priority));
	}
	
	public void loadSound(Context context, int locationInHashMap, int resId, int priority) {
		mSoundPoolMap.put(locationInHashMap, mSoundPool.load(context, resId, priority));
	}
	
	/**
	 * Takes the sample ID from the pool, not the caller's key, and leaves the map entry in place.
	 */
	public void unLoadSound(int soundID) {
		mSoundPool.unload(soundID);
	}
	
	public int getSoundIDFromSoundPoolMap(int locationInHashMap) {
		// SparseIntArray.get returns 0 for a key never stored.
		return mSoundPoolMap.get(locationInHashMap);
	}

	public void playSound(int soundID) {
		// Full volume on both channels, priority 1, no loop and normal speed; the overloads below
		// change only their named arguments.
		playSound(soundID, 1, 1, 1, 0, 1F);
	}

	public void playSound(int soundID, int priority) {
		playSound(soundID, 1, 1, priority, 0, 1F);
	}

	public void playSound(int soundID, int priority, int loop) {
		playSound(soundID, 1, 1, priority, loop, 1F);
	}

	public void playSound(int soundID, int priority, int loop, float rate) {
		playSound(soundID, 1, 1, priority, loop, rate);
	}
	public void playSound(int soundID, float leftVolume, float rightVolume, int priority, int loop, float rate) {
		mSoundPool.play(soundID, leftVolume, rightVolume, priority, loop, rate);
	}
	
	public void cleanup() {
		
		mSoundPool.release();
		mSoundPool = null;
		
		mSoundPoolMap = null;
		
		mMediaPlayer = null;
	}
}
