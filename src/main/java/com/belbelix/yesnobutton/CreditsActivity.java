/*
 * Shows a credits screen with three buttons: one opens this app's own store page, one starts a
 * plain-text mail, and an image button opens another store page. Each handler builds an Intent and
 * ignores ActivityNotFoundException, so a tap with no matching app does nothing. The banner
 * drawable is dropped in onPause and onDestroy and reloaded in onResume. Phones are held in
 * portrait, while tablets follow the sensor.
 */
package com.belbelix.yesnobutton;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

public class CreditsActivity extends Activity {

	private ImageButton camapp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.credits_page);
		
		// The isTablet resource picks the orientation, so only a tablet may rotate this screen.
		if(getResources().getBoolean(R.bool.isTablet))
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);   	

		enableActionBarUp();
		
		Button review = findViewById(R.id.button2);
		review.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                // getPackageName() makes the link point at whichever package is installed, not at
                // a fixed ID.
                openPlayStore("market://details?id="+ getPackageName());
                
            }
        });
		
		Button email = findViewById(R.id.button1);
		email.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sendEmail();
            }
        });
		
		// Kept as a field, unlike the other buttons, because the lifecycle methods swap its
		// drawable.
		camapp = findViewById(R.id.imageButton1);
		camapp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openPlayStore("market://details?id=com.example.CRP");
            }
        });
	}

	private void sendEmail() {
		// Stays as the mail's version text when the package lookup fails.
		String versionName = "Unknown Version";
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(Intent.EXTRA_EMAIL, new String[] {getString(R.string.email_to_address)});
		i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_subject));
		// The version is appended straight after the body string, with no separator added here.
		i.putExtra(Intent.EXTRA_TEXT, getString(R.string.email_body) + versionName);
		try {
			// A chooser is shown even when a default mail app is set, so the user picks the sender
			// each time.
			startActivity(Intent.createChooser(i, "Send mail via..."));
		} catch (ActivityNotFoundException ex) {}
	}

	private void openPlayStore(String marketlink)
	{
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(marketlink));
		try {
			// Without an app for market links the tap does nothing, as with the mail chooser.
			startActivity(i);
		} catch (ActivityNotFoundException ex) {}
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                break;
            default:
                break;
        }
        // The home case still falls through to super, so the result comes from the base class in
        // both cases.
        return super.onOptionsItemSelected(item);
    }
    
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void enableActionBarUp() {
        // On devices older than Honeycomb no up arrow is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ActionBar actionBar = getActionBar();
                actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }
    
	@Override
	public void onPause() {  
		super.onPause();
		// Releasing the banner while paused frees its bitmap; onResume puts it back.
		camapp.setImageDrawable(null);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onResume() {  
		super.onResume();
		// The null check keeps the drawable from being loaded again on a first resume if the
		// layout already set one.
		if (camapp.getDrawable() == null) {
			camapp.setImageDrawable(getResources().getDrawable(R.drawable.crp_banner));
		} 
	}
	
	@Override
	public void onDestroy() {  
		super.onDestroy();
		camapp.setImageDrawable(null);
	}
}
