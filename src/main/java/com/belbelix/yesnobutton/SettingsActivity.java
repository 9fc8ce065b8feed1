/*
 * Builds the settings screen from R.xml.settings with the older PreferenceActivity call, whose
 * deprecation warning is suppressed.
 */
package com.belbelix.yesnobutton;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The two checkboxes write to the default shared preferences, which YesNoSoundManager reads on
 * every tap.
 */
public class SettingsActivity extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
	}
}
