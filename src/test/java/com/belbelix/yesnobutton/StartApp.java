/*
 * Starts the app's launcher activity as the platform would and reports what it shows, as a manual
 * check with no assertions. The launcher class is read from the manifest at run time, so a new
 * launcher is picked up without editing this class. After setup the content view tree is printed
 * depth first, and the whole decor view is drawn into a PNG. The native graphics mode makes that
 * drawing produce real pixels.
 */
package com.belbelix.yesnobutton;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start under Robolectric, its host here: `mvn -q test -Dtest=StartApp`. It launches the
 * activity named by the manifest's launcher intent, takes it through onResume, prints the views on
 * screen and writes target/main-screen.png. Its name keeps it out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// asSubclass throws ClassCastException if the manifest's launcher is not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		System.out.println("Started " + activity.getLocalClassName() + " (" + activity.getTitle() + ")");
		print(activity.findViewById(android.R.id.content), "  ");

		View root = activity.getWindow().getDecorView();
		// The decor view has a size only after setup's layout pass. A zero width or height would
		// make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative, so the file lands in target only when run from the project
		// directory, as Maven does.
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Wrote target/main-screen.png");
	}

	private static void print(View view, String indent) {
		// Views without an id print no id. getResourceEntryName gives the short name, such as
		// yesButton.
		String id = view.getId() == View.NO_ID ? "" : " id/" + view.getResources().getResourceEntryName(view.getId());
		String image = view instanceof ImageButton
				? (((ImageButton) view).getDrawable() != null ? ", shows its image" : ", no image") : "";
		System.out.println(indent + view.getClass().getSimpleName() + id + image);
		// Each level of children is printed two spaces deeper than its parent.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}
}
