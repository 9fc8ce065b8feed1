/*
 * Shows the layout with the Yes and No button fragments and sends the two options-menu items to
 * the settings and credits screens. Their ids exist only after onCreateOptionsMenu has inflated
 * R.menu.main.
 */
package com.belbelix.yesnobutton;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The launcher screen: the layout holds the Yes_button and No_button fragments, and the menu opens
 * the settings and the credits.
 */
public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returning true for the two known items marks them handled. Any other id, such as one the
		// system adds, keeps the default behaviour.
		switch (item.getItemId()) {
			case R.id.action_settings:
				startActivity(new Intent(this, SettingsActivity.class));
				return true;
			case R.id.action_credits:
				startActivity(new Intent(this, CreditsActivity.class));
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
