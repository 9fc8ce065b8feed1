/*
 * Fragment that shows the "yes" image button and sends each tap to its own YesNoSoundManager,
 * which plays a random clip from the "yes" folder. It ties the hardware volume keys to the music
 * stream. The image is released on pause and restored on resume, and the manager's sound pool is
 * freed in onDestroy.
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

public class Yes_button extends Fragment {
	private YesNoSoundManager mySoundManager;
	private ImageButton yesButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.yes_button, null);
		final AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
		getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// The manager gets the activity as its Context, which it uses to open assets and read
		// preferences.
		mySoundManager = new YesNoSoundManager(getActivity(), audioManager);

		yesButton = v.findViewById(R.id.yesButton);
		yesButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The clicked view's ID tells the manager which folder and file count to use.
				mySoundManager.buttonClicked(getActivity(), v.getId());
			}

		});

		return v;

	}
	@Override
	public void onPause() {  
		super.onPause();
		yesButton.setImageDrawable(null);
	}

	@Override
	public void onResume() {  
		super.onResume();
		// Only a missing image is loaded, so a resume while the image is still set does no extra
		// work.
		if (yesButton.getDrawable() == null)
			yesButton.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.yes_button));
	}
	
	@Override
	public void onDestroy() {  
		super.onDestroy();
		yesButton.setImageDrawable(null);		
		// Releasing the pool here frees its native audio resources together with the fragment.
		mySoundManager.release();
		mySoundManager = null;
	}
}
