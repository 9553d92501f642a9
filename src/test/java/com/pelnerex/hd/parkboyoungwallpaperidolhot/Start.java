/*
 * Each pass of the loop builds the activity named by the current intent, settles it, prints it and
 * draws it. The pass then either taps the list item that -Dtaps gives for that screen and takes
 * the intent the tap recorded, or leaves the intent null to stop. NATIVE graphics mode is what
 * lets the drawn bitmap hold real pixels.
 */
package com.pelnerex.hd.parkboyoungwallpaperidolhot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's start: opens the manifest's MAIN/LAUNCHER screen in Robolectric, lets its loads
 * finish, prints the texts on it and writes target/screen-0.png. With -Dtaps=0,2 it then taps
 * item 0 of that screen's list, and item 2 of the next screen's, printing and drawing each screen
 * that opens (screen-1.png, screen-2.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		// Resolving the MAIN/LAUNCHER query finds the launcher screen, and naming its class
		// explicitly gives the loop a component to load by reflection.
		intent.setClassName(app, app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		// With the property unset the split yields a single empty string, so no tap is made and
		// the run stops after screen 0; "0,2" yields two taps.
		String[] taps = System.getProperty("taps", "").split(",");

		// screen counts the passes and also numbers the PNG files.
		for (int screen = 0; intent != null; screen++) {
			Activity activity = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
					intent).setup().get();
			AppTestSupport.settle();
			View root = activity.getWindow().getDecorView();
			System.out.println("== " + activity.getClass().getSimpleName());
			printTexts(root);

			Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(),
					Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(shot));
			// The target directory must already exist, because FileOutputStream does not create
			// directories.
			try (OutputStream out = new FileOutputStream("target/screen-" + screen + ".png")) {
				shot.compress(Bitmap.CompressFormat.PNG, 100, out);
			}

			// The intent is cleared before any tap, so a screen with no tap left ends the loop.
			intent = null;
			if (screen < taps.length && !taps[screen].isEmpty()) {
				RecyclerView list = find(root, RecyclerView.class);
				// trim accepts a space after each comma, as in "0, 2"; an entry that is not a
				// number throws NumberFormatException.
				list.getChildAt(Integer.parseInt(taps[screen].trim())).performClick();
				// The started screen is only recorded, and the next pass builds it; a tap that
				// starts nothing leaves this null and ends the loop.
				intent = shadowOf(activity).getNextStartedActivity();
			}
		}
	}

	private static void printTexts(View view) {
		// A hidden view's whole subtree is skipped, even children that are themselves marked
		// visible.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			printTexts(((ViewGroup) view).getChildAt(i));
		}
	}

	private static <T> T find(View view, Class<T> type) {
		// Searches depth-first in child order and returns the first match, or null when the tree
		// holds none.
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
