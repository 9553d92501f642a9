/*
 * Stand-in for the Android Support Library's AppCompatActivity, which no registry reached here
 * serves. The framework's action bar does the work.
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
	public ActionBar getSupportActionBar() {
		android.app.ActionBar bar = getActionBar();
		return bar == null ? null : new ActionBar(bar);
	}
}
