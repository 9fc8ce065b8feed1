/*
 * Fragment that shows the "no" image button and hands each tap to its own YesNoSoundManager, which
 * plays a random clip. The hardware volume keys are set to the music stream, the stream the clips
 * play on. The button image is dropped on pause and reloaded on resume, and the sound pool is
 * freed when the fragment is destroyed.
 */
package com.belbelix.yesnobutton;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

public class No_button extends Fragment {
	private YesNoSoundManager mySoundManager;
	private ImageButton noButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.no_button, null);
		final AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
		getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Each fragment builds its own manager, so the "no" and "yes" fragments do not share a
		// pool or a playback gate.
		mySoundManager = new YesNoSoundManager(getActivity(), audioManager);

		noButton = v.findViewById(R.id.noButton);
		noButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The view ID is passed through; the manager uses it to choose the "no" folder.
				mySoundManager.buttonClicked(getActivity(), v.getId());
			}
		});

		return v;

	}
	@Override
	public void onPause() {  
		super.onPause();
		noButton.setImageDrawable(null);
	}

	@Override
	public void onResume() {  
		super.onResume();
		// The image is loaded only if none is set, which also covers the first resume after the
		// view is created.
		if (noButton.getDrawable() == null)
			noButton.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.no_button));
	}
	
	@Override
	public void onDestroy() {  
		super.onDestroy();
		noButton.setImageDrawable(null);
		// Frees the manager's pool before dropping the reference to it.
		mySoundManager.release();
		mySoundManager = null;
	}
}
